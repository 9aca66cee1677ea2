/*
 * Retrofit interface for two startup calls without authorization: init yields an InitBean, and
 * touch yields a Touch holding the server time.
 */
package org.zalrano.comic.api;

import io.reactivex.Observable;

import retrofit2.http.GET;

import org.zalrano.comic.bean.InitBean;
import org.zalrano.comic.bean.Touch;
import org.zalrano.comic.network.bean.BaseResponse;

public interface AppInitApi {

    @GET("init")
    Observable<BaseResponse<InitBean>> getInit();

    @GET("touch")
    Observable<BaseResponse<Touch>> getTouch();

}
