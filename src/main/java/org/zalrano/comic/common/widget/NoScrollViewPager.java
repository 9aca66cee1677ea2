/*
 * Lets a ViewPager's swipe paging be turned off at run time by short-circuiting its touch handling
 * on one flag.
 */
package org.zalrano.comic.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose paging by swipe can be switched off with setScroll(false); setCurrentItem
 * still pages. Swiping is on by default.
 */
public class NoScrollViewPager extends ViewPager {

    private boolean scroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true lets the user swipe between pages, false ignores swipes (touches still reach the page).
     */
    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false without calling super keeps the pager from ever starting a drag, so
        // children receive the whole gesture.
        return scroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A touch that reaches the pager itself is reported unhandled while swiping is off, so it
        // passes on to the parent.
        return scroll && super.onTouchEvent(ev);
    }
}
