/*
 * Drives paging with one Runnable posted on this view's message queue: startAutoPlay schedules it,
 * and it reposts itself after every run. stopAutoPlay, a touch and detaching remove it. The
 * autoPlay flag only decides whether touches pause and resume that schedule. Every path removes
 * the callback before posting, so at most one run is pending at a time.
 */
package org.zalrano.comic.utils.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that moves on to the next page by itself every few seconds while auto play is on.
 * A finger on the banner holds it; the count restarts when the finger lifts.
 */
public class BannerViewPager extends ViewPager {

    /**
     * Milliseconds between automatic page moves, also used as the pause after a finger lifts.
     */
    private static final long AUTO_PLAY_INTERVAL = 3000;

    private boolean autoPlay;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // pages exist only once the adapter has something to show
            if (adapter != null && getChildCount() > 0 && getCurrentItem() + 1 < adapter.getCount()) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            // Reposts even when no move was made, which keeps the loop alive until stopAutoPlay or
            // detach.
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts (or restarts) paging every 3 s.
     */
    public void startAutoPlay() {
        autoPlay = true;
        removeCallbacks(nextPage);
        postDelayed(nextPage, AUTO_PLAY_INTERVAL);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        removeCallbacks(nextPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // Cancels the pending move so a move cannot start while the finger drags the
                // pager.
                removeCallbacks(nextPage);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(nextPage);
                // Lifting the finger at 1 s into an interval gives a full 3 s before the next
                // move, not the remaining 2 s.
                postDelayed(nextPage, AUTO_PLAY_INTERVAL);
            }
        }
        // Always passed on, so the pager still scrolls by touch whether or not auto play is on.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // a detached pager never pages; startAutoPlay starts it again
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
