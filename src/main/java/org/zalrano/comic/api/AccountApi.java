package org.zalrano.comic.api;

import a.a.e_2;

import d.c.a_2;
import d.c.f;
import d.c.i;
import d.c.l;
import d.c.n;
import d.c.o;
import d.c.p;
import d.c.q;

import okhttp3.ab;
import okhttp3.w;

import org.zalrano.comic.bean.ImageBean;
import org.zalrano.comic.bean.auth.CaptchaBean;
import org.zalrano.comic.bean.user.AccountInfo;
import org.zalrano.comic.network.bean.BaseResponse;

/**
 * createAccount, getCaptcha and both password reset calls are the only calls here sent without an
 * Authorization value.
 */
public interface AccountApi {

    /**
     * Like most writes in this interface, returns a raw String rather than a BaseResponse.
     */
    @o(a = "account")
    e_2<String> createAccount(@a_2 ab accountBody);

    @f(a = "captcha")
    e_2<BaseResponse<CaptchaBean>> getCaptcha();

    @f(a = "account")
    e_2<BaseResponse<AccountInfo>> getAccount(@i(a = "Authorization") String authorization);

    /**
     * Passes Content-Length explicitly alongside the file part.
     */
    @l
    @o(a = "images")
    e_2<BaseResponse<ImageBean>> uploadImage(@i(a = "Authorization") String authorization, @i(a = "Content-Length") long contentLength, @q w.b_2 file);

    @p(a = "account/email")
    e_2<String> updateEmail(@i(a = "Authorization") String authorization, @a_2 ab emailBody);

    @o(a = "account/email/confirmation")
    e_2<String> sendEmailConfirmation(@i(a = "Authorization") String authorization, @a_2 ab nonceBody);

    /**
     * The header name is lowercase here; HTTP header names are case-insensitive.
     */
    @o(a = "account/email/confirmation/notification")
    e_2<String> sendEmailConfirmationNotification(@i(a = "authorization") String authorization, @a_2 ab emailBody);

    @o(a = "account/password/reset/notification")
    e_2<String> sendPasswordResetNotification(@a_2 ab emailBody);

    @o(a = "account/password/reset")
    e_2<String> resetPassword(@a_2 ab resetPasswordBody);

    @n(a = "account/profile")
    e_2<String> updateProfile(@i(a = "Authorization") String authorization, @a_2 ab profileBody);

    @p(a = "account/invitation/acceptation")
    e_2<String> acceptInvitation(@i(a = "Authorization") String authorization, @a_2 ab codeBody);

}
