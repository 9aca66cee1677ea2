/*
 * Retrofit interface with one call that fetches the portal sections as a list; PortalSection
 * converts book items later.
 */
package org.zalrano.comic.api;

import io.reactivex.Observable;

import retrofit2.http.GET;

import java.util.List;

import org.zalrano.comic.bean.portal.PortalSection;
import org.zalrano.comic.network.bean.BaseResponse;

public interface PortalApi {

    @GET("portal")
    Observable<BaseResponse<List<PortalSection>>> getPortal();

}
