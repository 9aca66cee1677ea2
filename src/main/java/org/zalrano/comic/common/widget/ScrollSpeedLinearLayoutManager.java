/*
 * Replaces smooth scrolling of a vertical list with a slower scroller that lines the target item
 * up with the top edge.
 */
package org.zalrano.comic.common.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * A vertical LinearLayoutManager whose smoothScrollToPosition moves slower than the default (a
 * quarter of its speed) and stops with the target item at the top.
 */
public class ScrollSpeedLinearLayoutManager extends LinearLayoutManager {

    // the default LinearSmoothScroller takes 25 ms per inch
    private static final float MILLISECONDS_PER_INCH = 100f;

    public ScrollSpeedLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The result is milliseconds per pixel. At 480 dpi that is 100 / 480 ≈ 0.21 ms, so
                // 1000 px take about 208 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }

            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START aligns the target's top with the list's top, whether the item lies
                // above or below.
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        // A new scroller is built per call, and startSmoothScroll stops any smooth scroll already
        // running.
        startSmoothScroll(scroller);
    }
}
