/*
 * Retrofit interface with one call, sent without authorization, that fetches the book collections
 * as a list inside a BaseResponse.
 */
package org.zalrano.comic.api;

import io.reactivex.Observable;

import retrofit2.http.GET;

import java.util.List;

import org.zalrano.comic.bean.collection.Collection;
import org.zalrano.comic.network.bean.BaseResponse;

public interface CollectionApi {

    @GET("book/collections")
    Observable<BaseResponse<List<Collection>>> getCollections();

}
