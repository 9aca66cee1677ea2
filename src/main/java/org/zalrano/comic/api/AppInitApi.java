package org.zalrano.comic.api;

import a.a.e_2;

import d.c.f;

import org.zalrano.comic.bean.InitBean;
import org.zalrano.comic.bean.Touch;
import org.zalrano.comic.network.bean.BaseResponse;

public interface AppInitApi {

    @f(a = "init")
    e_2<BaseResponse<InitBean>> getInit();

    /**
     * The Touch in the reply carries the server time.
     */
    @f(a = "touch")
    e_2<BaseResponse<Touch>> getTouch();

}
