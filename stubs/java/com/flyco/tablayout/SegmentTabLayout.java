// Small working replacement of FlycoTabLayout's SegmentTabLayout: a row of segment labels
// (TextViews) in a rounded frame; the selected one is filled. Clicking a label selects it and
// tells the OnTabSelectListener.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class SegmentTabLayout extends LinearLayout {

    // Plain colours: white frame and selected fill on the app's pink.
    private static final int FRAME_COLOR = Color.WHITE;
    private static final int BAR_COLOR = 0xFFFF5E8E;
    private static final int SELECTED_BG = Color.WHITE;
    private static final int SELECTED_TEXT = 0xFFFF5E8E;
    private static final int NORMAL_TEXT = Color.WHITE;

    private final List<TextView> tabs = new ArrayList<>();
    private final float radius;
    private final int stroke;
    private int currentTab;
    private OnTabSelectListener listener;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs is passed on to LinearLayout but never read here, so colours and sizes are fixed,
     * unlike the library's SegmentTabLayout, which takes them from its tl_ XML attributes.
     */
    public SegmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        radius = dp(6);
        stroke = Math.max(1, (int) dp(1));
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(BAR_COLOR);
        frame.setStroke(stroke, FRAME_COLOR);
        frame.setCornerRadius(radius);
        setBackground(frame);
        setPadding(stroke, stroke, stroke, stroke);
    }

    /** One label per title; keeps the current index when it still exists, else selects 0. */
    public void setTabData(String[] titles) {
        removeAllViews();
        tabs.clear();
        // Null titles give no tabs in this stub, unlike the library, whose setTabData throws an
        // IllegalStateException for null or empty titles.
        int count = titles == null ? 0 : titles.length;
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            int padH = (int) dp(14);
            int padV = (int) dp(4);
            tab.setPadding(padH, padV, padH, padV);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabs.add(tab);
        }
        if (currentTab >= count) {
            currentTab = 0;
        }
        updateTabs();
    }

    /** Selects the tab at index without calling the listener. */
    public void setCurrentTab(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        currentTab = index;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void onTabClicked(int index) {
        if (index == currentTab) {
            if (listener != null) {
                listener.onTabReselect(index);
            }
            return;
        }
        setCurrentTab(index);
        if (listener != null) {
            listener.onTabSelect(index);
        }
    }

    private void updateTabs() {
        int last = tabs.size() - 1;
        for (int i = 0; i <= last; i++) {
            TextView tab = tabs.get(i);
            boolean selected = i == currentTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_TEXT : NORMAL_TEXT);
            if (selected) {
                // Round only the corners on the frame's edge.
                float left = i == 0 ? radius : 0;
                float right = i == last ? radius : 0;
                GradientDrawable fill = new GradientDrawable();
                fill.setColor(SELECTED_BG);
                fill.setCornerRadii(new float[]{left, left, right, right, right, right, left, left});
                tab.setBackground(fill);
            } else {
                tab.setBackground(null);
            }
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
