// Small working replacement of SmartRefreshLayout 1.0.x: wraps one content view; pulling down
// where the content can't scroll further up refreshes, pulling up where it can't scroll further
// down loads more. The content is offset while pulled and a small spinner is drawn in the gap
// (no header or footer views).
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    // Content moves half as far as the finger.
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_MS = 250;

    private final int touchSlop;
    private final int headerHeight = DensityUtil.dp2px(60);
    private final int footerHeight = DensityUtil.dp2px(60);
    private final int extendHeight = DensityUtil.dp2px(90);
    private final Paint spinnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF spinnerRect = new RectF();

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private SimpleMultiPurposeListener multiPurposeListener;

    private int state = IDLE;
    // Content offset in px: > 0 pulled down, < 0 pulled up.
    private int offset;
    private ValueAnimator animator;

    // Touch tracking of the current gesture.
    private int activePointerId = -1;
    private float downX;
    private float downY;
    private float lastY;
    private boolean horizontalGesture;
    private boolean dragging;
    private float anchorY;
    private int anchorOffset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs reach only the ViewGroup superclass, so XML settings such as srlEnableRefresh,
     * srlEnableLoadmore and srlDragRate are ignored, unlike in the library, which reads them. Here
     * refresh and load-more start enabled and change only through the setters.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinnerPaint.setStyle(Paint.Style.STROKE);
        spinnerPaint.setStrokeWidth(DensityUtil.dp2px(2.5f));
        spinnerPaint.setStrokeCap(Paint.Cap.ROUND);
        spinnerPaint.setColor(Color.GRAY);
        setWillNotDraw(false);
    }

    // ---- RefreshLayout ----

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** A null listener turns pull-up off (nothing would answer it). */
    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    /** Ends a running refresh: the content springs back. */
    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            animateTo(0);
        }
        return this;
    }

    /** Ends a running load: the content springs back. */
    @Override
    public SmartRefreshLayout finishLoadmore() {
        if (state == LOADING) {
            state = IDLE;
            animateTo(0);
        }
        return this;
    }

    /** Ends a running load and stops pull-up until resetNoMoreData. */
    @Override
    public SmartRefreshLayout finishLoadmoreWithNoMoreData() {
        noMoreData = true;
        return finishLoadmore();
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        noMoreData = false;
        return this;
    }

    // ---- layout: every child fills the padded area ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        int maxW = 0;
        int maxH = 0;
        // Every child is measured, stretched to the padded area and later moved by the pull
        // offset. The library instead treats its children as a header, a content view and a
        // footer, and takes at most three.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxW = Math.max(maxW, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxH = Math.max(maxH, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        int w = resolveSize(Math.max(maxW + padW, getSuggestedMinimumWidth()), widthMeasureSpec);
        int h = resolveSize(Math.max(maxH + padH, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(w, h);
        // Second pass: stretch each child to the final size.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = Math.max(0, w - padW - lp.leftMargin - lp.rightMargin);
            int ch = Math.max(0, h - padH - lp.topMargin - lp.bottomMargin);
            if (child.getMeasuredWidth() != cw || child.getMeasuredHeight() != ch) {
                child.measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(),
                    top + child.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children get plain MarginLayoutParams, so the per-child attributes of the library's own
        // SmartRefreshLayout.LayoutParams, such as srlBackgroundColor and srlSpinnerStyle, are not
        // read.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams
                ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---- touch ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getChildCount() == 0) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                horizontalGesture = false;
                dragging = false;
                super.dispatchTouchEvent(ev);
                // Keep receiving this gesture even if no child wants it.
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (dragging) {
                    int index = ev.getActionIndex();
                    activePointerId = ev.getPointerId(index);
                    reanchor(ev.getY(index));
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_POINTER_UP: {
                int index = ev.getActionIndex();
                if (ev.getPointerId(index) == activePointerId) {
                    int other = index == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(other);
                    lastY = ev.getY(other);
                    if (dragging) {
                        reanchor(lastY);
                    }
                }
                return dragging || super.dispatchTouchEvent(ev);
            }
            case MotionEvent.ACTION_MOVE:
                return onMove(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return dragging || super.dispatchTouchEvent(ev);
        }
    }

    private boolean onMove(MotionEvent ev) {
        int index = ev.findPointerIndex(activePointerId);
        if (index < 0) {
            return dragging || super.dispatchTouchEvent(ev);
        }
        float x = ev.getX(index);
        float y = ev.getY(index);
        if (!dragging) {
            float dy = y - lastY;
            float totalDx = Math.abs(x - downX);
            float totalDy = Math.abs(y - downY);
            if (!horizontalGesture && totalDx > touchSlop && totalDx > totalDy) {
                horizontalGesture = true;
            }
            if (!horizontalGesture && totalDy > touchSlop && totalDy > totalDx) {
                if (dy > 0 && canPullDown() && !canScroll(this, -1, x, y)) {
                    startDrag(PULL_DOWN, y, ev);
                } else if (dy < 0 && canPullUp() && !canScroll(this, 1, x, y)) {
                    startDrag(PULL_UP, y, ev);
                }
            }
            lastY = y;
            if (!dragging) {
                return super.dispatchTouchEvent(ev);
            }
            return true;
        }
        lastY = y;
        int target = anchorOffset + (int) ((y - anchorY) * DRAG_RATE);
        boolean backToEdge = state == PULL_DOWN ? target <= 0 : target >= 0;
        if (backToEdge) {
            // Pushed back past the start: hand the gesture to the content again.
            moveTo(0, true);
            state = IDLE;
            dragging = false;
            if (ev.getPointerCount() == 1) {
                downX = x;
                downY = y;
                MotionEvent down = MotionEvent.obtain(ev);
                down.setAction(MotionEvent.ACTION_DOWN);
                super.dispatchTouchEvent(down);
                down.recycle();
            }
            return true;
        }
        int max = headerHeight + extendHeight;
        moveTo(Math.max(-max, Math.min(max, target)), true);
        return true;
    }

    private boolean canPullDown() {
        return enableRefresh && refreshListener != null && state == IDLE;
    }

    private boolean canPullUp() {
        return enableLoadmore && !noMoreData && loadmoreListener != null && state == IDLE;
    }

    private void startDrag(int direction, float y, MotionEvent ev) {
        cancelAnimation();
        state = direction;
        dragging = true;
        anchorY = y;
        anchorOffset = offset;
        // The content loses the gesture from here on.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void reanchor(float y) {
        anchorY = y;
        anchorOffset = offset;
    }

    /** True if a visible view under (x, y) inside view can scroll in direction (-1 up, 1 down). */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Finger lifted: start a refresh/load when pulled past the threshold, else spring back. */
    private void release() {
        if (state == PULL_DOWN && offset >= headerHeight) {
            state = REFRESHING;
            animateTo(headerHeight);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else if (state == PULL_UP && -offset >= footerHeight) {
            state = LOADING;
            animateTo(-footerHeight);
            if (loadmoreListener != null) {
                loadmoreListener.onLoadmore(this);
            }
        } else {
            state = IDLE;
            animateTo(0);
        }
    }

    // ---- offset ----

    private void moveTo(int newOffset, boolean byFinger) {
        int old = offset;
        if (newOffset == old) {
            return;
        }
        offset = newOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(newOffset);
        }
        invalidate();
        // Only the header callbacks fire, and only while the offset is or was positive; the header
        // argument is null because no header exists. The library passes its header view and also
        // reports pull-up through onFooterPulling and onFooterReleasing, which this stub never
        // calls.
        if (multiPurposeListener != null && (old > 0 || newOffset > 0)) {
            int shown = Math.max(0, newOffset);
            float percent = shown / (float) headerHeight;
            if (byFinger) {
                multiPurposeListener.onHeaderPulling(null, percent, shown, headerHeight,
                        extendHeight);
            } else {
                multiPurposeListener.onHeaderReleasing(null, percent, shown, headerHeight,
                        extendHeight);
            }
        }
    }

    private void animateTo(int target) {
        cancelAnimation();
        if (offset == target) {
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIM_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    // ---- spinner drawn in the gap the offset opens ----

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset == 0) {
            return;
        }
        int gap = Math.abs(offset);
        int threshold = offset > 0 ? headerHeight : footerHeight;
        float radius = Math.min(gap / 4f, DensityUtil.dp2px(10));
        if (radius < 2) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = offset > 0 ? gap / 2f : getHeight() - gap / 2f;
        spinnerRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        boolean busy = state == REFRESHING || state == LOADING;
        float sweep = busy ? 270f : 300f * Math.min(1f, gap / (float) threshold);
        float start = busy ? (SystemClock.uptimeMillis() % 1000) * 0.36f : -90f;
        canvas.drawArc(spinnerRect, start, sweep, false, spinnerPaint);
        if (busy) {
            postInvalidateOnAnimation();
        }
    }
}
