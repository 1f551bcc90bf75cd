/*
 * Shows a pushed news item as a floating card at the top of the screen and reports its show,
 * removal and click to the manager's NewsPushListener. onCreate reads the item stored under the
 * "news_push_window" key and removes it from the manager. With no item it calls attachObserver and
 * leaves the card unfilled. The close button, a long horizontal swipe or an upward swipe dismiss
 * the card, each with its own removal reason, while a tap or a downward pull opens the article.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnodor.sdk.newslib.callback.NewsPushListener;
import com.welnodor.sdk.newslib.model.entity.News;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class NewsPushActivity extends FloatWindowBase {

    /**
     * Set once in onCreate; while it is null, the notify methods and openNewsPage do nothing.
     */
    private News news;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.news_push_win, null);
        setContentView(v);

        news = NewsPushWindowManager.getInstance().getNews("news_push_window");
        NewsPushWindowManager.getInstance().removeNews("news_push_window");

        // Returning here skips notifyShown and the gesture setup, so this window makes no listener
        // calls and reacts to no touch.
        if(news == null) {
            attachObserver();
            return;
        }

        // The first cover image picks the layout: the video or single-image stub if it exists, the
        // text-only stub otherwise. image_cover is found only after the stub is inflated.
        String imgUrl = null;
        if(news.cover_image_list != null && news.cover_image_list.size() > 0) {
            imgUrl = news.cover_image_list.get(0).url;
        }
        if(imgUrl != null) {
            if(news.has_video) {
                ViewStub stub = findViewById(R.id.stub_have_video);
                stub.inflate();
            } else {
                ViewStub stub = findViewById(R.id.stub_single);
                stub.inflate();
            }
            ImageLoadUtils.loadImageWithPlaceholder(this, imgUrl, (ImageView) findViewById(R.id.image_cover), R.drawable.img_place_holder);
        } else {
            ViewStub stub = findViewById(R.id.stub_none);
            stub.inflate();
        }

        TextView txtTitle = findViewById(R.id.txt_title);
        txtTitle.setTypeface(FontLoader.loadTypeface(this, "roboto_medium.ttf"));
        txtTitle.setText(news.title);

        // Any failure here, such as a behot_time that does not parse, is printed and leaves
        // txt_time unset.
        try {
            // The date part comes from DisplayUtils.getDatePattern, followed by a 24-hour time.
            SimpleDateFormat sdf = new SimpleDateFormat(DisplayUtils.getDatePattern(this) + " HH:mm", Locale.getDefault());
            // behot_time is in seconds
            Time time = new Time(Long.parseLong(news.behot_time + "000"));
            TextView txtTime = findViewById(R.id.txt_time);
            txtTime.setTypeface(FontLoader.loadTypeface(this, "roboto_light.ttf"));
            txtTime.setText(sdf.format(time));
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView txtChannel = findViewById(R.id.txt_channel_name);
        txtChannel.setText(NewsPushWindowManager.getInstance().getTitleRes());

        ImageView imgIcon = findViewById(R.id.img_logo);
        imgIcon.setImageResource(NewsPushWindowManager.getInstance().getIconRes());

        setupSwipeListener(v, news);

        // The show is reported only after the card is filled and its gestures are wired.
        notifyShown();
    }

    @Override
    public void onHide() {
        super.onHide();
        // While hidden, the window key is registered as pending with the manager. It is cleared
        // again when the window shows.
        NewsPushWindowManager.getInstance().addPendingWindow(getTag());
    }

    @Override
    public void onShow() {
        super.onShow();
        NewsPushWindowManager.getInstance().removePendingWindow(getTag());
    }

    /**
     * Wires the close button and the card's touch handling. Each dismiss path first removes the
     * touch listener from swipeView, so no second gesture can start another animation.
     */
    private void setupSwipeListener(final View view, final News news) {

        final View swipeView = view.findViewById(R.id.swipe_view);

        View closeBtn = view.findViewById(R.id.close_btn);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fadeOutAndRemove(view, swipeView);
            }
        });

        swipeView.setOnTouchListener(new View.OnTouchListener() {

            // Set on the first move past the 15-pixel slop and kept until the next ACTION_DOWN. It
            // is TRUE when vertical travel is at least the horizontal one, so TRUE selects the
            // vertical branch.
            private Boolean horizontal = null;
            private boolean moved;
            private float startY, startX;
            // Converted from dp so they scale with screen density. swipeSlop limits the downward
            // stretch, dismissDistance is the horizontal travel that dismisses, and
            // verticalThreshold is the vertical travel on release that dismisses upward or opens
            // downward.
            private float swipeSlop = DisplayUtils.dp2px(NewsPushActivity.this, 20.0F);
            private float dismissDistance = DisplayUtils.dp2px(NewsPushActivity.this, 100.0F);
            private float verticalThreshold = DisplayUtils.dp2px(NewsPushActivity.this, 38.0F);

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        horizontal = null;
                        moved = false;
                        // Raw coordinates are on the screen, so the deltas are not changed by the
                        // card's own translation.
                        startY = motionEvent.getRawY();
                        startX = motionEvent.getRawX();
                    } break;
                    case MotionEvent.ACTION_UP: {

                        float dy = motionEvent.getRawY() - startY;
                        float dx = motionEvent.getRawX() - startX;

                        // moved is set only in a move event that also sets horizontal, so
                        // horizontal is not null when it is unboxed here.
                        if (moved) {

                            if(!horizontal) {

                                // Past 100 dp the card slides off by its full width toward the
                                // side of the swipe; a shorter swipe springs back in 100 ms.
                                if (Math.abs(dx) > dismissDistance) {
                                    final float targetX = dx > 0 ? swipeView.getMeasuredWidth() : -swipeView.getMeasuredWidth();
                                    swipeView.setOnTouchListener(null);
                                    ObjectAnimator o = ObjectAnimator.ofFloat(swipeView, "translationX", swipeView.getTranslationX(), targetX);
                                    o.setInterpolator(new LinearInterpolator());
                                    o.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animator) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            attachObserver();
                                            // Reason 2 marks a horizontal dismissal, 3 an upward
                                            // one and 1 the close button.
                                            notifyRemoved(2);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animator) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {
                                        }
                                    });
                                    o.start();
                                } else {
                                    ObjectAnimator o = ObjectAnimator.ofFloat(swipeView, "translationX", swipeView.getTranslationX(), 0);
                                    o.setInterpolator(new LinearInterpolator());
                                    o.setDuration(100);
                                    o.start();
                                }

                            } else {

                                // Upward past 38 dp dismisses the card by sliding it up its full
                                // height. Downward past 38 dp opens the article. Anything in
                                // between springs back and resets the scale.
                                if (dy < -verticalThreshold) {

                                    swipeView.setOnTouchListener(null);
                                    ObjectAnimator o = ObjectAnimator.ofFloat(swipeView, "translationY", swipeView.getTranslationY(), -swipeView.getMeasuredHeight());
                                    o.setInterpolator(new LinearInterpolator());
                                    o.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animator) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            attachObserver();
                                            notifyRemoved(3);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animator) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {
                                        }
                                    });
                                    o.start();

                                } else if (dy > verticalThreshold) {
                                    // A NullPointerException here resets the card instead of
                                    // leaving it pulled down.
                                    try {
                                        openNewsPage();
                                        attachObserver();
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();

                                        ObjectAnimator o = ObjectAnimator.ofFloat(swipeView, "translationY", swipeView.getTranslationY(), 0);
                                        o.setInterpolator(new LinearInterpolator());
                                        o.setDuration(100L);
                                        o.start();

                                        swipeView.setScaleX(1.0f);
                                        swipeView.setScaleY(1.0f);
                                    }
                                } else {

                                    ObjectAnimator o = ObjectAnimator.ofFloat(swipeView, "translationY", swipeView.getTranslationY(), 0);
                                    o.setInterpolator(new LinearInterpolator());
                                    o.setDuration(100L);
                                    o.start();

                                    swipeView.setScaleX(1.0f);
                                    swipeView.setScaleY(1.0f);
                                }
                            }

                        } else {
                            // A release with no move past the slop counts as a tap and opens the
                            // article.
                            try {
                                openNewsPage();
                                attachObserver();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                    } break;
                    case MotionEvent.ACTION_MOVE: {

                        float dy = motionEvent.getRawY() - startY;
                        float dx = motionEvent.getRawX() - startX;

                        // This slop is in raw pixels, not dp like the fields above.
                        if(Math.abs(dx) > 15 || Math.abs(dy) > 15) {
                            moved = true;
                        }

                        if(moved) {
                            //滑动方向判断
                            if(horizontal == null && Math.abs(dy) >= Math.abs(dx)) {
                                horizontal = Boolean.TRUE;
                            }
                            if(horizontal == null && Math.abs(dy) < Math.abs(dx)) {
                                horizontal = Boolean.FALSE;
                            }

                            if(horizontal != null) {
                                if (!horizontal) {
                                    swipeView.setTranslationX(dx);
                                } else {
                                    // Upward drags follow the finger without limit. Downward drags
                                    // follow only below swipeSlop and grow the card by up to 4%:
                                    // dy at half of swipeSlop gives scale 1.02. Past swipeSlop the
                                    // card keeps its last translation and scale.
                                    if (dy < 0) {
                                        swipeView.setTranslationY(dy);
                                    }

                                    if (dy > 0 && dy < swipeSlop) {
                                        swipeView.setTranslationY(dy);
                                        float sx = (dy / swipeSlop) * 0.04f;
                                        swipeView.setScaleX(1.0f + sx);
                                        swipeView.setScaleY(1.0f + sx);
                                    }

                                }
                            }
                        }

                    } break;
                }

                // Consuming every event keeps the whole gesture, ACTION_UP included, coming to
                // this listener.
                return true;
            }
        });
    }

    /**
     * Fades the whole window view to transparent and then reports reason 1; the touch listener is
     * removed first so no swipe can run during the fade.
     */
    public void fadeOutAndRemove(View view, View swipeView) {
        swipeView.setOnTouchListener(null);
        ObjectAnimator o = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        o.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                attachObserver();
                notifyRemoved(1);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        o.start();
    }

    /**
     * Starts this app's activity for the action, limited to its own package by setPackage, and
     * passes the article URL and title. A missing activity is only printed, and the listener still
     * hears of the click.
     */
    public void openNewsPage() {

        if(news != null) {
            try {
                final Intent intent = new Intent("com.welnodor.sdk.lib.newspush.start.main");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("news_push_form_extra", 1);
                intent.putExtra("extra_news_url", news.article_url);
                intent.putExtra("extra_news_title", news.title);
                intent.setPackage(getPackageName());
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

            final NewsPushListener listener = NewsPushWindowManager.getInstance().getPushListener();
            if(listener != null && news != null) {
                listener.onNewsPushClick(news);
            }
        }
    }

    private void notifyShown() {
        final NewsPushListener listener = NewsPushWindowManager.getInstance().getPushListener();
        if(listener != null && news != null) {
            listener.onNewsPushShow(news);
        }
    }

    public void notifyRemoved(int reason) {
        final NewsPushListener listener = NewsPushWindowManager.getInstance().getPushListener();
        if(listener != null && news != null) {
            listener.onNewsPushRemove(news, reason);
        }
    }

    @Override
    public ViewGroup.MarginLayoutParams createDefaultLayoutParams() {

        // The card spans the full width at its natural height. The status bar height becomes the
        // top margin only outside portrait.
        int topMargin = DisplayUtils.getStatusBarHeight(this);

        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int orientation = getResources().getConfiguration().orientation;
        if(orientation != Configuration.ORIENTATION_PORTRAIT) {
            lp.topMargin = topMargin;
        }

        return lp;
    }

    @Override
    public int getGravity() {
        return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    }
}
