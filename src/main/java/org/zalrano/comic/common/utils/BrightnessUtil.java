/*
 * Per-window brightness that changes only the given activity's window attributes and leaves the
 * system setting untouched.
 */
package org.zalrano.comic.common.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen brightness of one window.
 */
public class BrightnessUtil {

    private BrightnessUtil() {
    }

    /**
     * Sets the activity window's brightness to brightness/255 (0..255, clamped). A negative value
     * hands brightness back to the system setting. A null activity is ignored.
     */
    public static void setCurWindowBrightness(Activity activity, int brightness) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (brightness < 0) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // For example, 128 gives 128/255 ≈ 0.5, and 300 is clamped to 255, giving 1.0.
            lp.screenBrightness = Math.min(brightness, 255) / 255f;
        }
        // The changed attributes take effect only once they are set back on the window.
        window.setAttributes(lp);
    }
}
