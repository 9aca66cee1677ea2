/*
 * Captcha challenge; Base64Util.base64ToBitmap can decode blob directly because it drops the data
 * URI head.
 */
package org.zalrano.comic.bean.auth;

/**
 * blob is a data URI, "data:image/png;base64,..."; key goes back with the answer as "key,answer".
 */
public class CaptchaBean {
    private String key;
    private String blob;

    public String getKey() {
        return key;
    }

    public String getBlob() {
        return blob;
    }
}
