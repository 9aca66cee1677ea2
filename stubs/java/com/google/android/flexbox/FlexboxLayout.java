// Small working replacement of Flexbox's FlexboxLayout: children flow left to right in rows that
// wrap (flexWrap wrap), margins respected; like the flexbox defaults, rows stack from the top and
// a child of unfixed height is stretched to its row's height (alignItems stretch).
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayout extends ViewGroup {

    // One row: children [start, end) and its height including margins.
    private static final class Line {
        int start;
        int end;
        int height;
    }

    private final List<Line> lines = new ArrayList<>();

    public FlexboxLayout(Context context) {
        this(context, null);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs reach only the ViewGroup superclass, so flexDirection, flexWrap, justifyContent,
     * alignItems and alignContent set in XML are ignored here. The library reads them; this stub
     * always wraps rows left to right, stacks them from the top and stretches children.
     */
    public FlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        int available = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - padW;

        lines.clear();
        Line line = null;
        int lineWidth = 0;
        int maxLineWidth = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                if (line != null) {
                    line.end = i + 1;
                }
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (line == null || (line.end > line.start && lineWidth + w > available)) {
                line = new Line();
                line.start = i;
                lines.add(line);
                lineWidth = 0;
            }
            line.end = i + 1;
            lineWidth += w;
            line.height = Math.max(line.height, h);
            maxLineWidth = Math.max(maxLineWidth, lineWidth);
        }

        // alignItems stretch: children without a fixed height take their row's height.
        for (Line l : lines) {
            for (int i = l.start; i < l.end; i++) {
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (child.getVisibility() == GONE || lp.height >= 0) {
                    continue;
                }
                int h = l.height - lp.topMargin - lp.bottomMargin;
                if (child.getMeasuredHeight() != h) {
                    child.measure(
                            MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY));
                }
            }
        }

        int totalHeight = padH;
        for (Line l : lines) {
            totalHeight += l.height;
        }
        int width = resolveSize(Math.max(maxLineWidth + padW, getSuggestedMinimumWidth()),
                widthMeasureSpec);
        int height = resolveSize(Math.max(totalHeight, getSuggestedMinimumHeight()),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (Line line : lines) {
            int left = getPaddingLeft();
            for (int i = line.start; i < line.end; i++) {
                View child = getChildAt(i);
                if (child == null || child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
                left = cl + child.getMeasuredWidth() + lp.rightMargin;
            }
            top += line.height;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    /** Width, height and margins of a child. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        /**
         * Only width, height and margins are read from attrs. The library's LayoutParams also
         * reads layout_order, layout_flexGrow, layout_flexShrink and layout_alignSelf, which this
         * stub drops, so children keep their child order and are never grown or shrunk.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}
