package org.zalrano.comic.api;

import a.a.e_2;

import d.c.a_2;
import d.c.f;
import d.c.i;
import d.c.o;
import d.c.s;
import d.c.t;

import okhttp3.ab;

import org.zalrano.comic.bean.Pagination;
import org.zalrano.comic.bean.book.Book;
import org.zalrano.comic.bean.book.Chapter;
import org.zalrano.comic.bean.book.Page;
import org.zalrano.comic.network.bean.BaseResponse;
import org.zalrano.comic.network.bean.PageListResponse;

/**
 * Paged calls send pageIndex and pageSize under the names page and per_page, and return results
 * with Pagination.
 */
public interface BookApi {

    @f(a = "book/products/{id}")
    e_2<BaseResponse<Book>> getBook(@s(a = "id") String id);

    @f(a = "book/products/{id}/chapters")
    e_2<PageListResponse<Chapter, Pagination>> getBookChapters(@s(a = "id") String id, @t(a = "page") int pageIndex, @t(a = "per_page") int pageSize);

    /**
     * The id here is a chapter id, not a book id.
     */
    @f(a = "book/chapters/{id}/pages")
    e_2<PageListResponse<Page, Pagination>> getChapterPages(@s(a = "id") String id, @t(a = "page") int pageIndex, @t(a = "per_page") int pageSize);

    @f(a = "book/products/recommended")
    e_2<PageListResponse<Book, Pagination>> getRecommendedBooks(@t(a = "page") int pageIndex, @t(a = "per_page") int pageSize);


    /**
     * This is the only call in this interface that takes an Authorization value.
     */
    @f(a = "book/products/read")
    e_2<PageListResponse<Book, Pagination>> getReadBooks(@i(a = "Authorization") String authorization,  @t(a = "page") int pageIndex, @t(a = "per_page") int pageSize);

    /**
     * Takes the lookup criteria as a request body alongside the paging values.
     */
    @o(a = "book/products/lookups")
    e_2<PageListResponse<Book, Pagination>> lookupBooks(@t(a = "page") int pageIndex, @t(a = "per_page") int pageSize, @a_2 ab requestBody);

}
