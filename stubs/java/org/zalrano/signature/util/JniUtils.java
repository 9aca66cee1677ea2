// Stand-in for the maker's signing library: the native side (stubs/native/signature.c,
// built as libsignature.so) returns a SHA-256 hex digest of the six request values.
package org.zalrano.signature.util;

public class JniUtils {

    // The library is loaded by RequestHeaders' static block, not here.
    private JniUtils() {
    }

    /**
     * Signs one request: the lowercase hex SHA-256 of the six values, each fed as
     * "<byte length>:<UTF-8 bytes>" so that no two different inputs join to the same bytes
     * (JNI's modified UTF-8, which differs only for characters outside the BMP). A null value
     * counts as the empty string.
     */
    public static native String getSignature(String appId, String deviceId, String timestamp,
            String timezone, String userAgent, String nonce);
}
