package org.zalrano.comic.api;

import a.a.e_2;

import d.c.a_2;
import d.c.b_2;
import d.c.f;
import d.c.i;
import d.c.o;

import okhttp3.ab;

import org.zalrano.comic.bean.auth.AuthBean;
import org.zalrano.comic.network.bean.BaseResponse;

/**
 * All three calls use the "auth" path with a caller-built Authorization value. deleteAuth returns
 * a plain String, not a BaseResponse.
 */
public interface AuthApi {

    @f(a = "auth")
    e_2<BaseResponse<AuthBean>> getAuth(@i(a = "Authorization") String authorization);

    @o(a = "auth")
    e_2<BaseResponse<AuthBean>> createAuth(@i(a = "Authorization") String authorization, @a_2 ab authBody);

    @b_2(a = "auth")
    e_2<String> deleteAuth(@i(a = "Authorization") String authorization);

}
