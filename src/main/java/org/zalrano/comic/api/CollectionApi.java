package org.zalrano.comic.api;

import a.a.e_2;

import d.c.f;

import java.util.List;

import org.zalrano.comic.bean.collection.Collection;
import org.zalrano.comic.network.bean.BaseResponse;

public interface CollectionApi {

    /**
     * Returns the whole list in one response, with no paging values.
     */
    @f(a = "book/collections")
    e_2<BaseResponse<List<Collection>>> getCollections();

}
