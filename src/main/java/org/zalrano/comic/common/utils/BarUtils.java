/*
 * Status bar helpers meant to be used together. setStatusBarColor makes the content lay out under
 * the bar. addMarginTopEqualStatusBarHeight then pushes a view down by getStatusBarHeight() so the
 * bar does not cover it. darken shades the bar colour by scaling each RGB channel. Each method
 * branches on the API level.
 */
package org.zalrano.comic.common.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers: colour it, let the content draw under it, and make room for it.
 */
public class BarUtils {

    private BarUtils() {
    }

    /**
     * Status bar height in px from the system dimen status_bar_height, 0 if there is none.
     */
    public static int getStatusBarHeight() {
        Resources resources = Utils.getApp().getResources();
        // The dimen is looked up by name in the android package because it has no public R
        // constant.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Lays the activity's content out under the status bar and paints the bar in color, darkened
     * by alpha (0 = the color as given, 255 = black). Color 0 gives a transparent bar. Needs API 21;
     * on API 19-20 the bar is only made translucent, below that nothing changes.
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A translucent status flag would override the solid colour set below, so it is
            // cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setStatusBarColor takes effect only while the window draws the system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            // ORs into the current flags so other system UI settings are kept; LAYOUT_FULLSCREEN
            // lets the content start at the top of the screen, under the bar.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(darken(color, alpha));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Adds the status bar height to the view's top margin (each call adds it again), so a view
     * under a bar made by setStatusBarColor starts below it. Nothing below API 19, or when the
     * view's layout params have no margins.
     */
    public static void addMarginTopEqualStatusBarHeight(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.topMargin += getStatusBarHeight();
            // Setting the params again triggers a new layout with the changed margin.
            view.setLayoutParams(mlp);
        }
    }

    // alpha 0..255 of black laid over color; the color's own alpha is kept
    private static int darken(int color, int alpha) {
        // An alpha of 0 or less returns the colour unchanged.
        if (alpha <= 0) {
            return color;
        }
        // Alpha above 255 is clamped, so keep ends up between 0 and 1. For example, alpha 51 gives
        // keep = 1 - 51/255 = 0.8.
        float keep = 1 - Math.min(alpha, 255) / 255f;
        // Adding 0.5 before the int cast rounds to nearest; for example, a red value of 200
        // becomes (int)(160 + 0.5) = 160.
        int red = (int) (Color.red(color) * keep + 0.5f);
        int green = (int) (Color.green(color) * keep + 0.5f);
        int blue = (int) (Color.blue(color) * keep + 0.5f);
        return Color.argb(Color.alpha(color), red, green, blue);
    }
}
