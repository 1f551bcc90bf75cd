/*
 * Shows the channel editor as a four-column grid and keeps its item list in step with every drag.
 * newInstance lays the items out as the type-1 header, the selected titles as type 3, the type-2
 * header, then the unselected titles as type 4. onCreateView wires the grid, the adapter and an
 * ItemTouchHelper to this object, which receives the drag callbacks. Each callback reorders items,
 * tells the adapter, then turns grid positions into list indexes for the listener.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.welnodor.sdk.newslib.model.entity.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel editor: a grid of the selected channels under a header with the edit toggle, then the
 * unselected ones. ChannelAdapter reports moves in grid positions (headers included); they are
 * applied to the grid here and passed on to the listener as positions in the two channel lists.
 */
public class ChannelEditDialog extends DialogFragment implements ItemDragListener {
    /**
     * The adapter and the span lookup read this same list, so its order must match the grid at all
     * times. After newInstance, only move reorders it.
     */
    private final List<Channel> items = new ArrayList<>();
    private ItemMoveListener itemMoveListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private ChannelAdapter adapter;
    private ItemTouchHelper itemTouchHelper;

    public static ChannelEditDialog newInstance(List<String> selected, List<String> unselected) {
        ChannelEditDialog dialog = new ChannelEditDialog();
        dialog.items.add(new Channel(1, "My channels"));
        for (String title : selected) {
            dialog.items.add(new Channel(3, title));
        }
        dialog.items.add(new Channel(2, "More channels"));
        for (String title : unselected) {
            dialog.items.add(new Channel(4, title));
        }
        return dialog;
    }

    public void setItemMoveListener(ItemMoveListener listener) {
        this.itemMoveListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_channel_edit, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_channels);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers fill the whole row of four columns; channels take one cell each.
                int type = items.get(position).getItemType();
                return type == 1 || type == 2 ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChannelAdapter(items);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        itemTouchHelper = new ItemTouchHelper(new SwipeDragCallback(this));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Reads from the adapter, so it can be used only after onCreateView has created one.
     */
    private int selectedCount() {
        return adapter.countSelectedItems();
    }

    /**
     * Removing and then inserting gives the order notifyItemMoved expects: in [a, b, c, d], moving
     * 1 to 3 yields [a, c, d, b].
     */
    private void move(int from, int to) {
        items.add(to, items.remove(from));
        adapter.notifyItemMoved(from, to);
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        move(fromPosition, toPosition);
        if (itemMoveListener != null) {
            // Both ends lie among the selected channels, so subtracting the header at 0 gives list
            // indexes: grid 3 to 1 becomes selected 2 to 0.
            itemMoveListener.onItemMoved(fromPosition - 1, toPosition - 1);
        }
    }

    /** An unselected channel (already typed 3) goes to the end of the selected ones. */
    @Override
    public void onItemSwapped(int fromPosition, int toPosition) {
        // Taken from fromPosition before the move reorders the list.
        int unselectedIndex = fromPosition - selectedCount() - 1;
        move(fromPosition, toPosition);
        // Rebinds the moved cell, which now sits in the other section.
        adapter.notifyItemChanged(toPosition);
        if (itemMoveListener != null) {
            itemMoveListener.onItemSwapped(unselectedIndex, toPosition - 1);
        }
    }

    /** A selected channel (already typed 4) goes to the head of the unselected ones. */
    @Override
    public void onItemChanged(int fromPosition, int toPosition) {
        move(fromPosition, toPosition);
        adapter.notifyItemChanged(toPosition);
        if (itemMoveListener != null) {
            // With s counted selected channels, the second header sits at s + 1, so the first
            // unselected slot, s + 2, maps to index 0.
            itemMoveListener.onItemChanged(fromPosition - 1, toPosition - selectedCount() - 2);
        }
    }

    @Override
    public void onItemSelected(BaseViewHolder selected) {
        // Hands the held row to the ItemTouchHelper, so the drag runs through SwipeDragCallback.
        itemTouchHelper.startDrag(selected);
    }
}
