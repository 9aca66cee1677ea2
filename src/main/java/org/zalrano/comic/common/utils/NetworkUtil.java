/*
 * Classifies the current connection into a NetworkType from the active network's NetworkInfo.
 * Checks go from coarse to fine: no manager or no permission, not connected, Wi-Fi, other
 * non-mobile transports, then the mobile subtype mapped to a generation. The subtype name is the
 * last resort.
 */
package org.zalrano.comic.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The kind of network the device is using now.
 */
public class NetworkUtil {

    /**
     * NETWORK_NO means no connected network. NETWORK_UNKNOWN means the kind couldn't be told, even
     * though a connection may exist.
     */
    public enum NetworkType {
        NETWORK_WIFI,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    // LTE carrier aggregation, a hidden TelephonyManager subtype
    private static final int NETWORK_TYPE_LTE_CA = 19;

    private NetworkUtil() {
    }

    /**
     * NETWORK_NO when not connected, NETWORK_WIFI for Wi-Fi, 2G/3G/4G by the mobile subtype (5G NR
     * counts as NETWORK_4G, the fastest kind there is), otherwise NETWORK_UNKNOWN (also when the
     * ACCESS_NETWORK_STATE permission is missing).
     */
    @SuppressWarnings("deprecation")
    public static NetworkType getActiveNetworkType() {
        NetworkInfo info;
        try {
            ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return NetworkType.NETWORK_UNKNOWN;
            }
            info = cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        // A null NetworkInfo means there is no default network, which counts as NETWORK_NO rather
        // than unknown.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        // Any transport other than Wi-Fi and mobile, such as Ethernet, lands here.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        // Subtypes not matched below fall through to the name check in the default branch.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkType.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN, mobile service carried over Wi-Fi, is grouped with LTE.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case NETWORK_TYPE_LTE_CA:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NETWORK_4G;
            default:
                // some 3G networks report a subtype unknown to the SDK, but their name
                String name = info.getSubtypeName();
                // Matching ignores case, so "wcdma" counts too. Any other name, null included,
                // gives NETWORK_UNKNOWN.
                if ("TD-SCDMA".equalsIgnoreCase(name) || "WCDMA".equalsIgnoreCase(name)
                        || "CDMA2000".equalsIgnoreCase(name)) {
                    return NetworkType.NETWORK_3G;
                }
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
