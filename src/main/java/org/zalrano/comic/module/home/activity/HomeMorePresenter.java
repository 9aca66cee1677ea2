/*
 * Builds and sends paged book queries for five list categories and reports each result to the
 * view. Recommended and read lists use their own API calls. Hot, updated and collection lists
 * share requestBooks, which posts the queryJson last built by loadHot, loadUpdated or
 * loadCollections. The page number lives in the static currentPage: loads reset it to 0, loadMore
 * raises it by one, each success replaces it with the server's current page, and handleError steps
 * it back. So one of those three builders must run before refresh or loadMore for categories 2, 3
 * and 5.
 */
package org.zalrano.comic.module.home.activity;

import io.reactivex.disposables.Disposable;

import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.zalrano.comic.api.BookApi;
import org.zalrano.comic.api.RequestHeaders;
import org.zalrano.comic.base.BasePresenterImpl;
import org.zalrano.comic.bean.Pagination;
import org.zalrano.comic.bean.QueryBody;
import org.zalrano.comic.bean.QueryCondition;
import org.zalrano.comic.bean.QuerySorts;
import org.zalrano.comic.bean.auth.AuthBean;
import org.zalrano.comic.bean.book.Book;
import org.zalrano.comic.common.utils.SPUtil;
import org.zalrano.comic.module.search.SearchPresenter;
import org.zalrano.comic.network.RxHttpUtils;
import org.zalrano.comic.network.constant.SPKeys;
import org.zalrano.comic.network.observer.PageListDataObserver;
import org.zalrano.comic.network.transformer.Transformer;

/**
 * Loads paged book lists in pages of pageSize and passes each page, with the server's paging info,
 * to the view. A failed load more steps the page back and ends the load; a failed first page shows
 * the empty view.
 */
public class HomeMorePresenter extends BasePresenterImpl<HomeContract.View> implements HomeContract.Presenter {

    /**
     * JSON query sent by requestBooks. It stays empty until a load method for category 2, 3 or 5
     * builds it, and each such call replaces it.
     */
    private String queryJson = "";

    /**
     * These three objects are reused: each load method resets the sorts and condition in place and
     * attaches them to body again.
     */
    private QuerySorts sorts = new QuerySorts();
    private QueryCondition condition = new QueryCondition();
    private QueryBody body = new QueryBody();

    /**
     * Static, so all presenter instances share one page counter. Each new presenter resets it to
     * 0.
     */
    private static int currentPage = 0;
    /**
     * Each request asks for 9 books, which fills three rows of the three-column grid.
     */
    private static int pageSize = 9;

    private AuthBean authBean;

    public HomeMorePresenter(HomeContract.View view) {
        super(view);
        body.setCondition(condition);
        body.setSorts(sorts);
        body.setSearch(null);
        currentPage = 0;
        // The stored auth bean is read once here. loadRead uses it and does nothing when none was
        // stored.
        authBean = SPUtil.getInstance().getObject(SPKeys.AUTHBEAN, AuthBean.class);
    }

    @Override
    public void loadRecommended() {
        // Recommended books need no query body, only the page number and size.
        RxHttpUtils.getSInstance()
                .addHeaders(RequestHeaders.buildHeaders())
                .createSApi(BookApi.class)
                .getRecommendedBooks(currentPage, pageSize)
                .compose(Transformer.switchSchedulers())
                .subscribe(new PageListDataObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        // Each subscription is handed to the base presenter through addDisposable.
                        addDisposable(d);
                    }


                    @Override
                    protected void onSuccess(List list, Object metas) {
                        // metas carries the server's paging info, cast to Pagination.
                        handleBooks(list, (Pagination) metas);
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        Logger.d("getRecommended onError" + errorMsg);
                        // handleError decides from currentPage whether a first page or a load-more
                        // failed.
                        handleError();
                    }

                    @Override
                    protected void onFinished() {

                    }

                    // loadRead and requestBooks repeat this same decision. A zero count or empty
                    // list shows the empty view, page 1 replaces the grid, and later pages are
                    // appended, with hasMore false only on the last page. For total_pages 3: page
                    // 1 shows with true, page 2 appends with true, and page 3 appends with false.
                    protected void handleBooks(List<Book> list, Pagination pagination) {
                        Logger.d("LookUp onSuccess meta=" + pagination.getPagination().getTotal());
                        Pagination.PageInfo info = pagination.getPagination();
                        // Taking the server's page keeps loadMore in step: after page 1 the next
                        // loadMore asks for page 2.
                        currentPage = info.getCurrent_page();
                        // This check runs before the page test, so an empty later page also shows
                        // the empty view instead of being appended.
                        if (info.getCount() == 0 || list.size() <= 0) {
                            view.showEmpty();
                        } else {
                            if (info.getCurrent_page() == 1) {
                                // A single page gives hasMore false, which turns load-more off in
                                // the view.
                                if (info.getTotal_pages() == 1) {
                                    view.showFirstPage(list, false);
                                } else {
                                    view.showFirstPage(list, true);
                                }
                            } else {
                                if (info.getCurrent_page() == info.getTotal_pages()) {
                                    view.appendPage(list, false);
                                } else {
                                    view.appendPage(list, true);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void loadHot() {
        // Clears filters and sort fields left by an earlier query before setting popularity to
        // descending.
        condition.resetQueryCondition();
        sorts.resetQuerySorts();
        sorts.setPopularity("desc");
        currentPage = 0;
        body.setCondition(condition);
        body.setSorts(sorts);
        // The JSON is built once here and reused by requestBooks. A refresh or loadMore for
        // category 2 sends this same query without rebuilding it.
        // sort fields are written by hand, in this order
        queryJson = new GsonBuilder()
                .registerTypeAdapter(QuerySorts.class, new TypeAdapter<QuerySorts>() {
                    @Override
                    public void write(JsonWriter out, QuerySorts value) throws IOException {
                        // popularity is written first, and updated is not among the six fields
                        // written.
                        out.beginObject();
                        out.name("popularity").value(value.getPopularity());
                        out.name("relevance").value(value.getRelevance());
                        out.name("id").value(value.getId());
                        out.name("favorites").value(value.getFavorites());
                        out.name("comments").value(value.getComments());
                        out.name("views").value(value.getViews());
                        out.endObject();
                    }

                    @Override
                    public QuerySorts read(JsonReader in) throws IOException {
                        // toJson only calls write, so read is not reached when the query is built.
                        return null;
                    }

                })
                .create()
                .toJson(body);
        requestBooks();
    }

    @Override
    public void loadUpdated() {
        condition.resetQueryCondition();
        sorts.resetQuerySorts();
        sorts.setUpdated("desc");
        currentPage = 0;
        body.setCondition(condition);
        body.setSorts(sorts);
        // This JSON replaces the one from loadHot. Later requestBooks calls send the updated-first
        // sort.
        // sort fields are written by hand, in this order
        queryJson = new GsonBuilder()
                .registerTypeAdapter(QuerySorts.class, new TypeAdapter<QuerySorts>() {
                    @Override
                    public void write(JsonWriter out, QuerySorts value) throws IOException {
                        out.beginObject();
                        // updated is written first and popularity moves to the end. This writer
                        // covers seven fields, one more than the writer in loadHot.
                        out.name("updated").value(value.getUpdated());
                        out.name("relevance").value(value.getRelevance());
                        out.name("id").value(value.getId());
                        out.name("favorites").value(value.getFavorites());
                        out.name("comments").value(value.getComments());
                        out.name("views").value(value.getViews());
                        out.name("popularity").value(value.getPopularity());
                        out.endObject();
                    }

                    @Override
                    public QuerySorts read(JsonReader in) throws IOException {
                        return null;
                    }

                })
                .create()
                .toJson(body);
        requestBooks();
    }

    @Override
    public void loadCollections(String params) {
        // The collection's books, sorted as search by collection sorts: newest update first.
        condition.resetQueryCondition();
        sorts.resetQuerySorts();
        sorts.setUpdated("desc");
        sorts.setId("desc");
        // The params string becomes a one-element id list, so "7" gives ["7"].
        condition.setCollection_id(Collections.singletonList(params));
        currentPage = 0;
        body.setCondition(condition);
        body.setSorts(sorts);
        // SearchPresenter.collectionQueryJson builds the JSON from the prepared body, instead of a
        // local adapter as in loadHot.
        queryJson = SearchPresenter.collectionQueryJson(body);
        requestBooks();
    }

    @Override
    public void loadRead() {
        // Without an auth bean, no request is made and the view gets no callback.
        if (authBean != null) {
            // The token string is the token type, a space, then the access token.
            String token = authBean.getToken_type() + " " + authBean.getAccess_token();
            RxHttpUtils.getSInstance()
                    .addHeaders(RequestHeaders.buildHeaders())
                    .createSApi(BookApi.class)
                    .getReadBooks(token, currentPage, pageSize)
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new PageListDataObserver() {
                        @Override
                        protected void onStart(Disposable d) {
                            addDisposable(d);
                        }


                        @Override
                        protected void onSuccess(List list, Object metas) {
                            handleBooks(list, (Pagination) metas);
                        }

                        @Override
                        protected void onError(String errorMsg) {
                            Logger.d("getRead onError" + errorMsg);
                            handleError();
                        }

                        @Override
                        protected void onFinished() {

                        }

                        // Same page handling as in loadRecommended.
                        protected void handleBooks(List<Book> list, Pagination pagination) {
                            Logger.d("LookUp onSuccess meta=" + pagination.getPagination().getTotal());
                            Pagination.PageInfo info = pagination.getPagination();
                            currentPage = info.getCurrent_page();
                            if (info.getCount() == 0 || list.size() <= 0) {
                                view.showEmpty();
                            } else {
                                if (info.getCurrent_page() == 1) {
                                    if (info.getTotal_pages() == 1) {
                                        view.showFirstPage(list, false);
                                    } else {
                                        view.showFirstPage(list, true);
                                    }
                                } else {
                                    if (info.getCurrent_page() == info.getTotal_pages()) {
                                        view.appendPage(list, false);
                                    } else {
                                        view.appendPage(list, true);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    // categories: 1 recommended, 2 hot, 3 updated, 4 read, 5 collection
    @Override
    public void refresh(int category) {
        // Restarts paging. For categories 2, 3 and 5, the last queryJson built is sent again.
        currentPage = 0;
        // Categories 2, 3 and 5 all resend the stored queryJson, so whichever of loadHot,
        // loadUpdated or loadCollections ran last decides the query.
        switch (category) {
            case 1:
                loadRecommended();
                break;
            case 2:
                requestBooks();
                break;
            case 3:
            case 5:
                requestBooks();
                break;
            case 4:
                loadRead();
                break;
            default:
                break;
        }
    }

    @Override
    public void loadMore(int category) {
        // The page moves forward before the request, and handleError moves it back on failure.
        // After page 2 has loaded, currentPage becomes 3; if page 3 fails it returns to 2, so the
        // next loadMore asks for 3 again.
        currentPage++;
        switch (category) {
            case 1:
                loadRecommended();
                break;
            case 2:
                requestBooks();
                break;
            case 3:
            case 5:
                requestBooks();
                break;
            case 4:
                loadRead();
                break;
            // An unknown category has still advanced currentPage above, but nothing is sent.
            default:
                break;
        }
    }


    private void handleError() {
        // Above page 1 a load-more failed, so the page steps back and the load-more ends with
        // hasMore true, which leaves load-more enabled. At page 0 or 1 a first load failed, so the
        // empty view is shown.
        if (currentPage > 1) {
            currentPage--;
            view.appendPage(null, true);
        } else {
            view.showEmpty();
        }
    }

    private void requestBooks() {
        // queryJson is sent with a JSON UTF-8 content type. loadHot, loadUpdated or loadCollections
        // must have run first, or the initial empty queryJson is sent.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), queryJson);

        RxHttpUtils.getSInstance()
                .addHeaders(RequestHeaders.buildHeaders())
                .createSApi(BookApi.class)
                .lookupBooks(currentPage, pageSize, body)
                .compose(Transformer.switchSchedulers())
                .subscribe(new PageListDataObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        addDisposable(d);
                    }


                    @Override
                    protected void onSuccess(List list, Object metas) {
                        handleBooks(list, (Pagination) metas);
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        Logger.d("LookUp onError" + errorMsg);
                        handleError();
                    }

                    @Override
                    protected void onFinished() {

                    }

                    // Same page handling as in loadRecommended.
                    protected void handleBooks(List<Book> list, Pagination pagination) {
                        Logger.d("LookUp onSuccess meta=" + pagination.getPagination().getTotal());
                        Pagination.PageInfo info = pagination.getPagination();
                        currentPage = info.getCurrent_page();
                        if (info.getCount() == 0 || list.size() <= 0) {
                            view.showEmpty();
                        } else {
                            if (info.getCurrent_page() == 1) {
                                if (info.getTotal_pages() == 1) {
                                    view.showFirstPage(list, false);
                                } else {
                                    view.showFirstPage(list, true);
                                }
                            } else {
                                if (info.getCurrent_page() == info.getTotal_pages()) {
                                    view.appendPage(list, false);
                                } else {
                                    view.appendPage(list, true);
                                }
                            }
                        }
                    }
                });
    }

}
