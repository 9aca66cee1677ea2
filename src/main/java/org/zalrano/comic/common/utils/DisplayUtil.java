/*
 * Converts dp to pixels and reports the screen size, reading the Application's DisplayMetrics anew
 * on every call.
 */
package org.zalrano.comic.common.utils;

import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion, from the Application's current display metrics (they follow
 * rotation).
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    private static DisplayMetrics metrics() {
        return Utils.getApp().getResources().getDisplayMetrics();
    }

    /**
     * dp to px, rounded.
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidthPx() {
        return metrics().widthPixels;
    }

    public static int getScreenHeightPx() {
        return metrics().heightPixels;
    }
}
