/*
 * Builds the header map attached to API requests: content negotiation, locale, app and device ids,
 * a nonce, timezone, timestamp, user agent, network code and SIM operator. The nonce is shared
 * static state that is reused across calls until it is more than 120 seconds old. After the other
 * values are ready, a native signature is computed over six of them and added as X-Signature.
 */
package org.zalrano.comic.api;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import com.orhanobut.logger.Logger;

import org.zalrano.comic.common.utils.AppUtil;
import org.zalrano.comic.common.utils.DateTimeUtil;
import org.zalrano.comic.common.utils.DeviceUtil;
import org.zalrano.comic.common.utils.NetworkUtil;
import org.zalrano.signature.util.JniUtils;

public class RequestHeaders {

    static {
        // Runs once when the class is first used, so the native code behind computeSignature is
        // loaded before buildHeaders can call it.
        System.loadLibrary("signature");
    }

    /**
     * Epoch seconds when the nonce was last made; the starting zero guarantees a new nonce on the
     * first call.
     */
    private static long nonceTime = 0;

    /**
     * Shared by every request until its age exceeds 120 seconds.
     */
    private static String nonce = "";

    /**
     * Returns a new map on each call; the timestamp is whole seconds, so 5999 ms gives "5".
     */
    public static Map<String, Object> buildHeaders() {
        Map<String, Object> headers = new HashMap<>();

        headers.put("Accept", "application/vnd.readerapp.opn.v1+json");
        headers.put("Accept-Language",
                Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());

        String appId = getAppId();
        String deviceId = formatUuid(DeviceUtil.getUniqueId());
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String timezone = DateTimeUtil.getCurrentTimeZone();
        String userAgent = buildUserAgent();

        Logger.d("UserAgent=" + userAgent);

        // Timeout: 120s
        if ((System.currentTimeMillis() / 1000) - nonceTime > 120) {
            // Example: a nonce made at 1000 s is still used at 1120 s and replaced at 1121 s.
            nonce = UUID.randomUUID().toString();
            nonceTime = System.currentTimeMillis() / 1000;
        }

        String networkType = "9"; // unknown
        // Header codes are none 0, WiFi 2, 2G 3, 3G 4 and 4G 5; any type without a case keeps 9.
        switch (NetworkUtil.getActiveNetworkType()) {
            case NETWORK_NO:
                networkType = "0";
                break;
            case NETWORK_2G:
                networkType = "3";
                break;
            case NETWORK_3G:
                networkType = "4";
                break;
            case NETWORK_4G:
                networkType = "5";
                break;
            case NETWORK_WIFI:
                networkType = "2";
                break;
            case NETWORK_UNKNOWN:
                networkType = "9";
                break;
        }

        headers.put("X-App-Id", appId);
        headers.put("X-Device-Id", deviceId);
        headers.put("X-Nonce", nonce);
        headers.put("X-Timezone", timezone);
        headers.put("X-Timestamp", timestamp);
        headers.put("User-Agent", userAgent);
        headers.put("X-Network", networkType);
        headers.put("X-PLMN", DeviceUtil.getSimOperator());

        // Signed inputs are app id, device id, timestamp, timezone, user agent and nonce, in that
        // order; Accept, Accept-Language, X-Network and X-PLMN are not among them.
        headers.put("X-Signature", computeSignature(appId, deviceId, timestamp, timezone, userAgent, nonce));

        return headers;
    }

    /**
     * Gives, for example, readerapp/1.2/12 (Android/28;maker/model) for version name 1.2, code 12
     * and SDK 28.
     */
    public static String buildUserAgent() {
        return "readerapp" +
                "/" + AppUtil.getAppVersionName() +
                "/" + AppUtil.getAppVersionCode() +
                " (Android" +
                "/" + DeviceUtil.getSDKVersion() +
                ";" + DeviceUtil.getManufacturer() +
                "/" + DeviceUtil.getModel() +
                ")";
    }

    public static String getBaseUrl() {
        return "https://master.api.example";
    }

    public static String getAppId() {
        return "YOUR_APP_ID";
    }

    /**
     * Passes the six values straight to the native library loaded in the static block, keeping
     * this argument order.
     */
    private static String computeSignature(String appID, String deviceID, String unix_time, String timezone, String userAgent, String randomKey) {
        return JniUtils.getSignature(appID, deviceID, unix_time, timezone, userAgent, randomKey);
    }

    // Formats a 32-character id as 8-4-4-4-12 groups; any other length gives ""
    private static String formatUuid(String androidDeviceId) {
        if (androidDeviceId.length() != 32) {
            return "";
        }
        // Substring ranges 0-8, 8-12, 12-16, 16-20 and 20-32 give groups of 8, 4, 4, 4 and 12
        // characters.
        return androidDeviceId.substring(0, 8) + "-" +
                androidDeviceId.substring(8, 12) + "-" +
                androidDeviceId.substring(12, 16) + "-" +
                androidDeviceId.substring(16, 20) + "-" +
                androidDeviceId.substring(20, androidDeviceId.length());
    }
}
