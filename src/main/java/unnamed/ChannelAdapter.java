/*
 * Drives a channel-editing grid with two sections: a type-1 header with an edit toggle above
 * channels of type 3, and a type-2 header above channels of type 4. In edit mode, tapping a type-3
 * channel's action image turns it into type 4. Tapping a type-4 channel turns it into type 3. Each
 * move is reported to the ItemDragListener as a pair of indices, while the adapter slides a bitmap
 * copy of the cell toward its target slot. The click handlers share editMode, recyclerView and
 * activeHolder, and recyclerView is set only once the first view holder is created.
 */
package unnamed;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnodor.sdk.newslib.model.entity.Channel;

import java.util.List;

public class ChannelAdapter extends BaseMultiItemQuickAdapter<Channel, BaseViewHolder> {

    /**
     * Captured in onCreateDefViewHolder; setEditMode and the click handlers dereference it, so
     * they need at least one holder to exist first.
     */
    public RecyclerView recyclerView;
    /**
     * While true, type-3 cells show their action image, and long presses or held moves report
     * drags.
     */
    public boolean editMode = false;
    public ItemDragListener listener;
    /**
     * Holder of the type-1 header, kept so that a long press on a channel can relabel the header's
     * action button.
     */
    public BaseViewHolder activeHolder;
    private int animDuration = 360;
    /**
     * Time of the last ACTION_DOWN on a channel title, reset to 0 on up or cancel; one value is
     * shared by all cells.
     */
    public long lastTouchTime;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Goes through onCreateDefViewHolder so that the override below records the RecyclerView.
        return onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, Channel item) {
        Channel channel = item;
        bindChannel(helper, channel);
    }

    public ChannelAdapter(List data) {
        super(data);
        // Types 1 and 2 share the header layout and types 3 and 4 share the item layout;
        // bindChannel tells them apart by view type.
        addItemType(1, R.layout.channel_header);
        addItemType(3, R.layout.channel_item_selected);
        addItemType(2, R.layout.channel_header);
        addItemType(4, R.layout.channel_item_selected);
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The parent passed here is the RecyclerView the adapter is attached to, which is what the
        // cast expects.
        recyclerView = (RecyclerView) parent;
        return super.onCreateDefViewHolder(parent, viewType);
    }

    public void setListener(ItemDragListener listener) {
        this.listener = listener;
    }

    public void bindChannel(BaseViewHolder helper, Channel channel) {

        switch (helper.getItemViewType()) {

            // Header of the type-3 section: its action button toggles edit mode and switches
            // between its two labels.
            case 1:
                activeHolder = helper;
                helper.setText(R.id.category_name, channel.title)
                        .setOnClickListener(R.id.channel_action, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!editMode) {
                                    setEditMode(true);
                                    helper.setText(R.id.channel_action, "完成");
                                } else {
                                    setEditMode(false);
                                    helper.setText(R.id.channel_action, "编辑");
                                }
                            }
                        });
                break;

            // Header of the type-4 section, with the action button hidden.
            case 2:
                helper.setText(R.id.category_name, channel.title)
                        .setGone(R.id.channel_action, false);
                break;

            // Channel cell of the type-3 section. Its action image shows only in edit mode and
            // never for the channel titled 推荐. The tag set below marks the image for setEditMode.
            case 3:
                helper.setVisible(R.id.action_image, editMode && !channel.title.equals("推荐"))
                        .setOnLongClickListener(R.id.content_image_view, new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if(!editMode) {
                                    setEditMode(true);
                                    activeHolder.setText(R.id.channel_action, "完成");
                                }
                                if(listener != null) {
                                    listener.onItemSelected(helper);
                                }
                                return true;
                            }
                        }).setOnTouchListener(R.id.channel_title, new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if(editMode) {

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN: {
                                    lastTouchTime = System.currentTimeMillis();
                                } break;
                                case MotionEvent.ACTION_MOVE: {
                                    // a move held longer than 100 ms starts dragging
                                    if(System.currentTimeMillis() - lastTouchTime > 100) {
                                        // After the first 100 ms, every further move event calls
                                        // onItemSelected again, because nothing but up or cancel
                                        // changes lastTouchTime.
                                        if(listener != null) {
                                            listener.onItemSelected(helper);
                                        }
                                    }
                                } break;
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL: {
                                    lastTouchTime = 0;
                                } break;
                            }

                        }

                        // Not consuming the event leaves the press free for the long-click
                        // listener.
                        return false;
                    }
                }).getView(R.id.action_image).setTag(true);

                helper.setText(R.id.channel_title, channel.title)
                        .setOnClickListener(R.id.action_image, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                if(editMode) {
                                    // The target is the first type-4 channel. The index reported
                                    // is one less than it: with the channel at 2 and the first
                                    // type-4 item at 10, the pair is (2, 9).
                                    final int firstPlaceHolderIndex = findFirstPlaceholder();
                                    // Data index of this cell: its layout position minus the
                                    // adapter's header views.
                                    final int lastSelectedIndex = helper.getLayoutPosition() - getHeaderLayoutCount();

                                    // findViewByPosition gives null for a position that is not
                                    // laid out; indexOfChild then returns -1 and the move is
                                    // reported without animation.
                                    View placeHolderView = recyclerView.getLayoutManager().findViewByPosition(firstPlaceHolderIndex);
                                    View selectedItemView = recyclerView.getLayoutManager().findViewByPosition(lastSelectedIndex);

                                    if(recyclerView.indexOfChild(placeHolderView) >= 0 && firstPlaceHolderIndex != -1) {

                                        int spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
                                        int dropTargetLeft = placeHolderView.getLeft();
                                        int dropTargetTop = placeHolderView.getTop();

                                        int count = countSelectedItems();
                                        // count still includes this channel, whose type changes
                                        // just below. A remainder of 1 means the move empties the
                                        // last type-3 row (span 4, count 5 leaves 4), so the cells
                                        // after it rise one row and the target is lifted by one
                                        // cell height.
                                        if( count % spanCount == 1) {
                                            dropTargetTop = dropTargetTop - placeHolderView.getHeight();
                                        }

                                        // The type changes before onItemChanged runs, so the
                                        // listener already sees the channel as type 4.
                                        channel.setItemType(4);

                                        if(listener != null) {
                                            listener.onItemChanged(lastSelectedIndex, firstPlaceHolderIndex - 1);
                                        }

                                        animateToPosition(selectedItemView, dropTargetLeft, dropTargetTop);
                                    } else {

                                        channel.setItemType(4);
                                        // With no type-4 channel the end of the list is the
                                        // target: 12 items report 11.
                                        int targetIndex = firstPlaceHolderIndex == -1 ? mData.size() : firstPlaceHolderIndex;
                                        if(listener != null) {
                                            listener.onItemChanged(lastSelectedIndex, targetIndex - 1);
                                        }
                                    }
                                }

                            }
                        });
                break;

            // Channel cell of the type-4 section. Its action image stays hidden, and a tap on the
            // title moves it into the type-3 section whether or not edit mode is on.
            case 4:
                helper.setText(R.id.channel_title, channel.title)
                        .setVisible(R.id.action_image, false)
                        .setOnClickListener(R.id.channel_title, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The drop target sits just right of the last type-3 cell, at the
                                // same top, unless that row is already full.
                                final int lastSelectedIndex = findLastSelectedIndex();
                                final int firstPlaceHolderIndex = helper.getLayoutPosition() - getHeaderLayoutCount();
                                View placeHolderView = recyclerView.getLayoutManager().findViewByPosition(lastSelectedIndex);
                                View selectedItemView =  recyclerView.getLayoutManager().findViewByPosition(firstPlaceHolderIndex);

                                if(recyclerView.indexOfChild(placeHolderView) >= 0 && lastSelectedIndex != -1) {

                                    int spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
                                    int dropTargetLeft = placeHolderView.getLeft() + placeHolderView.getWidth();
                                    int dropTargetTop = placeHolderView.getTop();

                                    int count = countSelectedItems();
                                    // A count divisible by the span means the last type-3 row is
                                    // full (span 4, count 8), so the channel starts a new row. The
                                    // target becomes the left edge and bottom of the cell three
                                    // positions before the last type-3 one.
                                    if( count % spanCount == 0) {
                                        View lastItemView = recyclerView.getLayoutManager().findViewByPosition(findLastSelectedIndex() - 3);
                                        dropTargetLeft = lastItemView.getLeft();
                                        int top = lastItemView.getTop();
                                        int height = lastItemView.getHeight();
                                        dropTargetTop = top + height;
                                    }
                                    channel.setItemType(3);
                                    if(listener != null) {
                                        // Reports insertion one past the last type-3 index: from
                                        // 12, with the last type-3 channel at 5, the pair is (12,
                                        // 6).
                                        listener.onItemSwapped(firstPlaceHolderIndex, lastSelectedIndex + 1);
                                    }

                                    animateToPosition(selectedItemView, dropTargetLeft, dropTargetTop);
                                } else {
                                    channel.setItemType(3);
                                    // With no type-3 channel, index 0 is used, so the reported
                                    // target is 1.
                                    int targetIndex = lastSelectedIndex == -1 ? 0 : lastSelectedIndex;
                                    if(listener != null) {
                                        listener.onItemSwapped(firstPlaceHolderIndex, targetIndex + 1);
                                    }
                                }
                            }
                        });
                break;

        }
    }

    /**
     * Counts type-3 channels over the whole data list, not only the visible cells. The click
     * handlers compare this count with the span count to tell whether a move empties a grid row or
     * starts a new one.
     */
    public int countSelectedItems() {

        int sum = 0;
        for(int i=0; i<mData.size(); i++) {
            Channel temp = (Channel) mData.get(i);
            if(temp.getItemType() == 3) {
                ++ sum;
            }
        }
        return sum;
    }

    /**
     * Hides the real cell and lays a bitmap copy over the same spot in recyclerView's parent. The
     * copy slides by the difference between the target and the cell's current left and top, so
     * targets are in the RecyclerView's child coordinates. When the slide ends the copy is removed
     * and the cell is shown again.
     */
    public void animateToPosition(final View dragItemView, int translationX, int translationY) {

        final ViewGroup parentLayout = (ViewGroup) recyclerView.getParent();

        final ImageView dragImageView = createDragImage(parentLayout, dragItemView);
        TranslateAnimation animation = createTranslateAnimation(translationX - dragItemView.getLeft(),
                translationY - dragItemView.getTop());

        // Hiding the cell leaves only the moving copy in view for the 360 ms slide.
        dragItemView.setVisibility(View.INVISIBLE);
        dragImageView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                parentLayout.removeView(dragImageView);
                // Restores the cell only if nothing else changed its visibility during the slide.
                if(dragItemView.getVisibility() == View.INVISIBLE) {
                    dragItemView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Builds the moving copy from the cell's drawing cache and adds it to parentLayout with
     * FrameLayout parameters, so parentLayout must accept FrameLayout.LayoutParams.
     */
    private ImageView createDragImage(ViewGroup parentLayout, View dragItemView) {

        // Dropping the old cache first makes getDrawingCache draw the cell's current content.
        dragItemView.destroyDrawingCache();
        dragItemView.setDrawingCacheEnabled(true);
        ImageView dragImageView = new ImageView(dragItemView.getContext());
        // The bitmap is taken while the cache is enabled, before the cache is turned off again.
        Bitmap bitmap = Bitmap.createBitmap(dragItemView.getDrawingCache());
        dragImageView.setImageBitmap(bitmap);
        dragItemView.setDrawingCacheEnabled(false);

        int[] outLocation = new int[2];
        dragItemView.getLocationOnScreen(outLocation);

        int[] outLocationRecycler = new int[2];
        recyclerView.getLocationOnScreen(outLocationRecycler);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        // The horizontal and vertical margins are relative to the grid's left and top on screen.
        layoutParams.setMargins(outLocation[0] - outLocationRecycler[0], outLocation[1] - outLocationRecycler[1], 0, 0);
        parentLayout.addView(dragImageView, layoutParams);
        return dragImageView;
    }

    private TranslateAnimation createTranslateAnimation(float startX, float startY) {
        // Moves from no offset to the given absolute offsets; fillAfter holds the image at the end
        // point until the end listener removes it.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, startX,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, startY);
        translateAnimation.setDuration(animDuration);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    /**
     * Returns the data index of the first type-4 channel, or -1 if there is none; indices into
     * mData leave out the adapter's header views.
     */
    public int findFirstPlaceholder() {

        for(int i=0; i<mData.size(); i++) {
            Channel temp = (Channel) mData.get(i);
            if(4 == temp.getItemType()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Scans from the end for the last type-3 channel and returns -1 if there is none.
     */
    public int findLastSelectedIndex() {

        for(int i=mData.size()-1; i>-1; i--) {
            Channel temp = (Channel) mData.get(i);
            if(3 == temp.getItemType()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Updates only the children attached right now; cells bound later read editMode in
     * bindChannel. An action image turns VISIBLE only if it carries the type-3 tag, edit mode is
     * on and its channel is not titled 推荐. Otherwise it becomes INVISIBLE and keeps its space.
     */
    public void setEditMode(boolean editMode) {

        this.editMode = editMode;

        int total = recyclerView.getChildCount();
        for(int i=0; i<total; i++) {
            View child = recyclerView.getChildAt(i);
            ImageView action = child.findViewById(R.id.action_image);
            if(action != null) {
                action.setVisibility(action.getTag() != null
                        && ((boolean)action.getTag()) && editMode
                        && !((Channel)this.mData.get(recyclerView.getChildLayoutPosition(child) - getHeaderLayoutCount())).title.equals("推荐") ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
