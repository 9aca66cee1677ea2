/*
 * Retrofit interface for the auth resource at one path, where GET reads, POST creates from a body
 * and DELETE removes. Each call sends the caller's Authorization value, and only delete is typed
 * as a plain String.
 */
package org.zalrano.comic.api;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import okhttp3.RequestBody;

import org.zalrano.comic.bean.auth.AuthBean;
import org.zalrano.comic.network.bean.BaseResponse;

public interface AuthApi {

    @GET("auth")
    Observable<BaseResponse<AuthBean>> getAuth(@Header("Authorization") String authorization);

    @POST("auth")
    Observable<BaseResponse<AuthBean>> createAuth(@Header("Authorization") String authorization, @Body RequestBody authBody);

    @DELETE("auth")
    Observable<String> deleteAuth(@Header("Authorization") String authorization);

}
