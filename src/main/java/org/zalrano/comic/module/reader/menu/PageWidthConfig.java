/*
 * Holds one process-wide page width, loaded once from the stored preference (700 if absent) and
 * changed by naming one of four type constants. Each change is written back so the next load of
 * the class starts from it.
 */
package org.zalrano.comic.module.reader.menu;

import android.text.TextUtils;

import org.zalrano.comic.common.utils.SPUtil;

public class PageWidthConfig {

    public static final String TYPE_ORIGIN = "TYPE_ORIGIN";
    public static final String TYPE_HIGH = "TYPE_HIGH";
    public static final String TYPE_MIDDLE = "TYPE_MIDDLE";
    public static final String TYPE_LOW = "TYPE_LOW";
    private static final String TYPE_WIDTH_TYPE = "TYPE_WIDTH_TYPE";


    private static int width;

    static {
        width = SPUtil.getInstance().getInt(TYPE_WIDTH_TYPE, 700);
    }



    public static int getWidth() {
        return width;
    }

    public static void setWidthType(String type) {
        if (!TextUtils.isEmpty(type)) {
            if (TYPE_ORIGIN.equals(type)) {
                width = 900;
            } else if (TYPE_HIGH.equals(type)) {
                width = 800;
            } else if (TYPE_MIDDLE.equals(type)) {
                width = 700;
            } else if (TYPE_LOW.equals(type)) {
                width = 600;
            }
            // An unrecognised non-empty type leaves width as it was but still rewrites it to
            // storage. A null or empty type does nothing.
            SPUtil.getInstance().putInt(TYPE_WIDTH_TYPE, width);
        }
    }

}
