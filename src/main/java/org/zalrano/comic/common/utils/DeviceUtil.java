/*
 * Supplies the device facts sent in request headers: a hashed device id, SDK level, manufacturer,
 * model and SIM operator. getUniqueId prefers the system ANDROID_ID and otherwise reuses a random
 * UUID persisted through SPUtil, so Utils.init must have run first. md5 hashes whichever seed was
 * chosen, so callers always get the same 32-char shape.
 */
package org.zalrano.comic.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

/**
 * Device facts used in request headers.
 */
public class DeviceUtil {

    // the ANDROID_ID many old devices and emulators share
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";
    private static final String KEY_FALLBACK_ID = "device_fallback_id";

    private DeviceUtil() {
    }

    /**
     * A stable id of 32 lowercase hex chars: the MD5 of Settings.Secure.ANDROID_ID. Without a usable
     * ANDROID_ID, the MD5 of a random UUID made once and kept in SPUtil under "device_fallback_id".
     */
    @SuppressLint("HardwareIds")
    public static String getUniqueId() {
        String seed = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null, empty or shared id would make many devices look alike, so those cases use the
        // stored seed instead.
        if (seed == null || seed.isEmpty() || BROKEN_ANDROID_ID.equals(seed)) {
            seed = SPUtil.getInstance().getString(KEY_FALLBACK_ID, null);
            if (seed == null) {
                seed = UUID.randomUUID().toString();
                // putString writes with apply, so later calls read this same seed and hash it to
                // the same id.
                SPUtil.getInstance().putString(KEY_FALLBACK_ID, seed);
            }
        }
        return md5(seed);
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL.trim();
    }

    /**
     * The SIM's operator as MCC+MNC (e.g. "46000"), "" without a SIM or telephony.
     */
    public static String getSimOperator() {
        TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // The & 0xff stops sign extension, so byte -1 prints as "ff" rather than
                // "ffffffff" and 10 prints as "0a". Every digest byte yields exactly two chars.
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // every Java platform has MD5 and UTF-8
            throw new IllegalStateException(e);
        }
    }
}
