/*
 * Retrofit interface for reading the book catalogue: one book by id, plus paged lists of chapters,
 * pages, recommended, read and looked-up books. Paged calls send page and per_page query values
 * and get back a PageListResponse pairing items with Pagination. Only the read-books call sends
 * Authorization.
 */
package org.zalrano.comic.api;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import okhttp3.RequestBody;

import org.zalrano.comic.bean.Pagination;
import org.zalrano.comic.bean.book.Book;
import org.zalrano.comic.bean.book.Chapter;
import org.zalrano.comic.bean.book.Page;
import org.zalrano.comic.network.bean.BaseResponse;
import org.zalrano.comic.network.bean.PageListResponse;

public interface BookApi {

    @GET("book/products/{id}")
    Observable<BaseResponse<Book>> getBook(@Path("id") String id);

    /**
     * The id goes into the path, and pageIndex and pageSize become query values; for example, 2
     * and 20 give page=2&per_page=20.
     */
    @GET("book/products/{id}/chapters")
    Observable<PageListResponse<Chapter, Pagination>> getBookChapters(@Path("id") String id, @Query("page") int pageIndex, @Query("per_page") int pageSize);

    @GET("book/chapters/{id}/pages")
    Observable<PageListResponse<Page, Pagination>> getChapterPages(@Path("id") String id, @Query("page") int pageIndex, @Query("per_page") int pageSize);

    @GET("book/products/recommended")
    Observable<PageListResponse<Book, Pagination>> getRecommendedBooks(@Query("page") int pageIndex, @Query("per_page") int pageSize);


    @GET("book/products/read")
    Observable<PageListResponse<Book, Pagination>> getReadBooks(@Header("Authorization") String authorization,  @Query("page") int pageIndex, @Query("per_page") int pageSize);

    /**
     * Lookup criteria travel in the POST body, while paging stays in the query string.
     */
    @POST("book/products/lookups")
    Observable<PageListResponse<Book, Pagination>> lookupBooks(@Query("page") int pageIndex, @Query("per_page") int pageSize, @Body RequestBody requestBody);

}
