/*
 * Token pair from login, read through getters; both parts are needed to build the header value.
 */
package org.zalrano.comic.bean.auth;

/**
 * The login token; the Authorization value is token_type + " " + access_token.
 */
public class AuthBean {
    private String token_type;
    private String access_token;

    public String getToken_type() {
        return token_type;
    }

    public String getAccess_token() {
        return access_token;
    }
}
