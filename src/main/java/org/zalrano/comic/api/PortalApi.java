package org.zalrano.comic.api;

import a.a.e_2;

import d.c.f;

import java.util.List;

import org.zalrano.comic.bean.portal.PortalSection;
import org.zalrano.comic.network.bean.BaseResponse;

public interface PortalApi {

    /**
     * The items of each section are converted by type; see PortalSection.getItems.
     */
    @f(a = "portal")
    e_2<BaseResponse<List<PortalSection>>> getPortal();

}
