/*
 * Version lookups that share getPackageInfo, which asks the PackageManager about this app's own
 * package through Utils.getApp(), so Utils.init must have run first. A failed lookup becomes null
 * there, and the public methods turn that null into "" or -1.
 */
package org.zalrano.comic.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app, read from the PackageManager.
 */
public class AppUtil {

    private AppUtil() {
    }

    /**
     * versionName from the manifest, "" if it can't be read.
     */
    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * versionCode from the manifest, -1 if it can't be read.
     */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? -1 : info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        Context app = Utils.getApp();
        try {
            // Flags 0 request only the basic package info, which already includes the version
            // fields.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
