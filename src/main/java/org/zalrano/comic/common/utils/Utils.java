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

    /**
     * The Application given to init; before init, the running process's Application if it can be
     * found, otherwise IllegalStateException.
     */
    public static Application getApp() {
        if (sApp != null) {
            return sApp;
        }
        Application app = currentApplication();
        if (app == null) {
            throw new IllegalStateException("Utils.init(Application) has not been called");
        }
        sApp = app;
        return app;
    }

    private static Application currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object app = activityThread.getMethod("currentApplication").invoke(null);
            return app instanceof Application ? (Application) app : null;
        } catch (Exception e) {
            return null;
        }
    }
}
