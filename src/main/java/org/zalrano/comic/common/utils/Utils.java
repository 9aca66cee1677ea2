/*
 * Keeps one process-wide Application that the other utilities take their Context from. Until init
 * runs, getApp returns null, and calls such as SPUtil.sp() then throw NullPointerException.
 */
package org.zalrano.comic.common.utils;

import android.annotation.SuppressLint;
import android.app.Application;

/**
 * Holds the Application; the other utils take their Context from here.
 */
public class Utils {

    @SuppressLint("StaticFieldLeak")
    private static Application sApp;

    private Utils() {
    }

    /**
     * Called from Application.onCreate. A later call replaces the stored one.
     */
    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }
}
