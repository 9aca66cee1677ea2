/*
 * Draws the list's children through a scale and translation and maps touches back through the
 * inverse, so zooming is a view transform and item layout is untouched. dispatchTouchEvent feeds
 * every raw event to the pinch and tap detectors, updates the pan state, then forwards the event
 * to RecyclerView in content coordinates. Pinch, double-tap animation and panning all write the
 * same scale, tranX and tranY, which clampX and clampY keep inside the view.
 */
package org.zalrano.comic.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

/**
 * A RecyclerView whose content can be zoomed: pinch between 1x and 3x, double tap toggles 1x/2x
 * around the tapped point. While zoomed, a one-finger drag first pans the enlarged picture and
 * scrolls the list with what is left; children get touches in their own (unzoomed) coordinates.
 * A two-finger gesture is only a pinch, the list and its children don't see it.
 */
public class ZoomRecyclerView extends RecyclerView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    private static final long ZOOM_DURATION = 250;

    // screen = content * scale + translation
    private float scale = MIN_SCALE;
    private float tranX;
    private float tranY;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnGestureListener onGestureListener;
    private ValueAnimator zoomAnimator;
    /**
     * Reused for every forwarded event, so no Matrix is allocated per touch.
     */
    private final Matrix touchMatrix = new Matrix();
    /**
     * An UP whose pan distance exceeds this counts as a drag of the picture, not a tap.
     */
    private int touchSlop;

    private float lastX;
    private float lastY;
    // distance the current gesture moved the picture by panning
    private float panned;
    // the current gesture became a pinch: the list got a cancel and sees nothing more of it
    private boolean pinching;

    public ZoomRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public ZoomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // double tap is ours; double-tap-and-drag must not zoom as well
            scaleDetector.setQuickScaleEnabled(false);
        }
        gestureDetector = new GestureDetector(context, new TapListener());
    }

    /**
     * Told about pinches, confirmed single taps and double taps before the view acts on them.
     */
    public void setOnGestureListener(OnGestureListener onGestureListener) {
        this.onGestureListener = onGestureListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Both detectors get the raw event first, so their focus points and tap positions are in
        // view coordinates, the space zoomTo and animateZoom work in.
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);

        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                panned = 0;
                pinching = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!pinching) {
                    pinching = true;
                    // Only the first extra finger sends the cancel. Children drop their pressed
                    // states and the list drops any drag it had started.
                    dispatchToList(ev, MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // go on panning with a finger that stays down
                int index = ev.getActionIndex() == 0 ? 1 : 0;
                lastX = ev.getX(index);
                lastY = ev.getY(index);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    // This still runs after a pinch once one finger is left, so the picture pans
                    // while pinching keeps the list out.
                    if (scale > MIN_SCALE && !isAnimatingZoom()) {
                        // The list then gets the same MOVE mapped into content space, where any
                        // distance the pan absorbed cancels out. At scale 2, a 40 px drag that
                        // moves tranY from -100 to -60 leaves (y - tranY) / 2 unchanged, so the
                        // list doesn't scroll. At tranY 0 the clamp blocks the pan and the list
                        // sees 20 px.
                        panned += panBy(ev.getX() - lastX, ev.getY() - lastY);
                    }
                    lastX = ev.getX();
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }

        if (pinching) {
            return true;
        }
        // A list that is dragging needs the real UP to end its drag or fling, so the cancel is
        // sent only when the picture alone moved.
        if (action == MotionEvent.ACTION_UP && panned > touchSlop && getScrollState() != SCROLL_STATE_DRAGGING) {
            // the finger moved the picture, not the list: no child may take this as a tap
            return dispatchToList(ev, MotionEvent.ACTION_CANCEL);
        }
        return dispatchToList(ev, action);
    }

    // hands the event (as the given action) to the list in content coordinates
    private boolean dispatchToList(MotionEvent ev, int action) {
        // At the identity transform with an unchanged action the event is forwarded as is,
        // avoiding a copy.
        if (action == ev.getActionMasked() && scale == MIN_SCALE && tranX == 0 && tranY == 0) {
            return super.dispatchTouchEvent(ev);
        }
        MotionEvent copy = MotionEvent.obtain(ev);
        if (action != ev.getActionMasked()) {
            copy.setAction(action);
        }
        // This is the inverse of dispatchDraw: content = (screen - tran) / scale. With scale 2 and
        // tranX -100, screen x 300 maps to (300 + 100) / 2 = 200.
        touchMatrix.setTranslate(-tranX, -tranY);
        touchMatrix.postScale(1 / scale, 1 / scale);
        copy.transform(touchMatrix);
        boolean handled = super.dispatchTouchEvent(copy);
        copy.recycle();
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Translate then scale, so a child point p is drawn at p * scale + tran, matching the
        // mapping in dispatchToList.
        canvas.translate(tranX, tranY);
        canvas.scale(scale, scale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The pan bounds depend on width and height, so a size change clamps the translation
        // again.
        tranX = clampX(tranX, scale);
        tranY = clampY(tranY, scale);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (zoomAnimator != null) {
            // Without this, the update listener would keep writing the zoom fields and
            // invalidating a detached view.
            zoomAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    // moves the picture within its bounds; returns how far it actually moved
    private float panBy(float dx, float dy) {
        float oldX = tranX;
        float oldY = tranY;
        tranX = clampX(tranX + dx, scale);
        tranY = clampY(tranY + dy, scale);
        if (tranX != oldX || tranY != oldY) {
            invalidate();
        }
        // Returns the sum of both axes' actual moves: a 10/5 px request clamped to 10/0 gives 10.
        return Math.abs(tranX - oldX) + Math.abs(tranY - oldY);
    }

    // zooms so that the content under (focusX, focusY) stays there
    private void zoomTo(float newScale, float focusX, float focusY) {
        newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
        // Keeps the focus fixed. From scale 1, tran 0 and focus x 100, going to scale 2 gives
        // tranX = 100 - 100 * 2 = -100, and (100 + 100) / 2 = 100 is still under the finger. Near
        // the edges the clamp can move it.
        tranX = clampX(focusX - (focusX - tranX) * newScale / scale, newScale);
        tranY = clampY(focusY - (focusY - tranY) * newScale / scale, newScale);
        scale = newScale;
        invalidate();
    }

    private void animateZoom(final float target, float focusX, float focusY) {
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
        }
        final float startScale = scale;
        final float startX = tranX;
        final float startY = tranY;
        // End values are computed once, from the state the animation starts in. Each frame then
        // interpolates scale and translation linearly along the decelerating fraction.
        final float endX = clampX(focusX - (focusX - tranX) * target / scale, target);
        final float endY = clampY(focusY - (focusY - tranY) * target / scale, target);
        zoomAnimator = ValueAnimator.ofFloat(0f, 1f);
        zoomAnimator.setDuration(ZOOM_DURATION);
        zoomAnimator.setInterpolator(new DecelerateInterpolator());
        zoomAnimator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            scale = startScale + (target - startScale) * f;
            tranX = startX + (endX - startX) * f;
            tranY = startY + (endY - startY) * f;
            invalidate();
        });
        zoomAnimator.start();
    }

    private boolean isAnimatingZoom() {
        return zoomAnimator != null && zoomAnimator.isRunning();
    }

    // at scale s the picture may move left/up by size * (s - 1), never right/down
    private float clampX(float x, float s) {
        // The allowed range is [size * (1 - s), 0]. Width 1000 at 3x allows -2000 to 0, while 1x
        // allows only 0, so returning to 1x always clears the translation.
        return Math.max(getWidth() * (1 - s), Math.min(0, x));
    }

    private float clampY(float y, float s) {
        return Math.max(getHeight() * (1 - s), Math.min(0, y));
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (zoomAnimator != null) {
                // A pinch takes over from a running double-tap animation at whatever scale it had
                // reached.
                zoomAnimator.cancel();
            }
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (onGestureListener != null && onGestureListener.onScale(detector)) {
                return true;
            }
            // The factor multiplies the current scale on each event. Returning true makes the
            // detector measure the next factor from this span, so each step is applied once.
            zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return onGestureListener != null && onGestureListener.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (onGestureListener != null && onGestureListener.onDoubleTap(e)) {
                return true;
            }
            // Any zoom above 1x, even a pinched 2.7x, goes back to 1x. Only at 1x does a double
            // tap zoom in to 2x around the tap.
            animateZoom(scale > MIN_SCALE ? MIN_SCALE : DOUBLE_TAP_SCALE, e.getX(), e.getY());
            return true;
        }
    }

    /**
     * Gesture callbacks, with the events in this view's coordinates. Returning true consumes the
     * gesture: the view then doesn't zoom for that pinch step or double tap.
     */
    public interface OnGestureListener {

        boolean onScale(ScaleGestureDetector detector);

        boolean onSingleTapConfirmed(MotionEvent e);

        boolean onDoubleTap(MotionEvent e);
    }
}
