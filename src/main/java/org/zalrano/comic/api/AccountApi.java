/*
 * Retrofit interface for the user account endpoints, with each call returning an RxJava Observable
 * of the server reply. Calls that carry an Authorization header need the caller to supply the
 * token string. Account creation, captcha fetch and both password-reset calls send no
 * Authorization header.
 */
package org.zalrano.comic.api;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import org.zalrano.comic.bean.ImageBean;
import org.zalrano.comic.bean.auth.CaptchaBean;
import org.zalrano.comic.bean.user.AccountInfo;
import org.zalrano.comic.network.bean.BaseResponse;

public interface AccountApi {

    /**
     * Typed as Observable<String> rather than BaseResponse, so the caller gets the body as
     * whatever string the configured converter produces.
     */
    @POST("account")
    Observable<String> createAccount(@Body RequestBody accountBody);

    @GET("captcha")
    Observable<BaseResponse<CaptchaBean>> getCaptcha();

    @GET("account")
    Observable<BaseResponse<AccountInfo>> getAccount(@Header("Authorization") String authorization);

    /**
     * Multipart upload of one file part, with the caller's contentLength value sent unchanged as
     * the Content-Length header.
     */
    @Multipart
    @POST("images")
    Observable<BaseResponse<ImageBean>> uploadImage(@Header("Authorization") String authorization, @Header("Content-Length") long contentLength, @Part MultipartBody.Part file);

    @PUT("account/email")
    Observable<String> updateEmail(@Header("Authorization") String authorization, @Body RequestBody emailBody);

    /**
     * This call submits a nonce body, while the notification call below sends an email body
     * instead.
     */
    @POST("account/email/confirmation")
    Observable<String> sendEmailConfirmation(@Header("Authorization") String authorization, @Body RequestBody nonceBody);

    @POST("account/email/confirmation/notification")
    Observable<String> sendEmailConfirmationNotification(@Header("authorization") String authorization, @Body RequestBody emailBody);

    /**
     * Of the two password-reset calls, this one takes an email body and the next takes the reset
     * body.
     */
    @POST("account/password/reset/notification")
    Observable<String> sendPasswordResetNotification(@Body RequestBody emailBody);

    @POST("account/password/reset")
    Observable<String> resetPassword(@Body RequestBody resetPasswordBody);

    @PATCH("account/profile")
    Observable<String> updateProfile(@Header("Authorization") String authorization, @Body RequestBody profileBody);

    @PUT("account/invitation/acceptation")
    Observable<String> acceptInvitation(@Header("Authorization") String authorization, @Body RequestBody codeBody);

}
