/*
 * Builds a JSON book query for a keyword, a collection or a tag, posts it page by page to
 * BookApi.lookupBooks, and turns each response's pagination data into show, append or empty calls
 * on the view. Each search method resets the shared condition and sorts, sets keyword and page 0,
 * serialises queryBody into jsonBody and sends the first request. refresh and loadMore resend that
 * stored jsonBody with another page number, so a search method must run before either of them.
 * currentPage follows the server on success and steps back when a later page fails.
 */
package org.zalrano.comic.module.search;

import io.reactivex.disposables.Disposable;

import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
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
import org.zalrano.comic.bean.collection.Collection;
import org.zalrano.comic.bean.collection.Tag;
import org.zalrano.comic.network.RxHttpUtils;
import org.zalrano.comic.network.observer.PageListDataObserver;
import org.zalrano.comic.network.transformer.Transformer;

public class SearchPresenter extends BasePresenterImpl<SearchContract.View> implements SearchContract.Presenter {
    /**
     * Each presenter's own page. The constructor resets it to 0, and server responses overwrite it.
     */
    private int currentPage = 0;
    /**
     * Items per request, sent beside currentPage as the page size.
     */
    private static int pageSize = 9;
    /**
     * Passed back to the view with every result: the typed text, or the title or name of the
     * chosen collection or tag.
     */
    private String keyword = "";
    /**
     * The last serialised query; requestPage sends it unchanged, so paging keeps the filters of
     * the latest search.
     */
    private String jsonBody = "";

    /**
     * One condition and one sorts object are reused by every search and wired into queryBody,
     * which is why each search resets them before setting its own fields.
     */
    private QuerySorts sorts = new QuerySorts();
    private QueryCondition condition = new QueryCondition();
    private QueryBody queryBody = new QueryBody();

    public SearchPresenter(SearchContract.View view) {
        super(view);
        queryBody.setCondition(condition);
        queryBody.setSorts(sorts);
        // No text search until searchKeyword sets one.
        queryBody.setSearch(null);
        currentPage = 0;
    }

    @Override
    public void searchCollection(Collection collection) {
        // The condition takes a list of ids, here holding just the one collection.
        List<String> ids = new ArrayList<>();
        ids.add(collection.getId());

        condition.resetQueryCondition();
        sorts.resetQuerySorts();
        // Collections are ordered by newest update first, then by id descending.
        sorts.setUpdated("desc");
        sorts.setId("desc");
        condition.setCollection_id(ids);
        keyword = collection.getTitle();
        currentPage = 0;

        queryBody.setSearch(null);
        queryBody.setCondition(condition);
        queryBody.setSorts(sorts);
        jsonBody = collectionQueryJson(queryBody);
        requestPage();
    }

    /**
     * The JSON body of a search by collection. QuerySorts is written field by field so the key
     * order is fixed. HomeMorePresenter sends the same query for a collection's list.
     */
    public static String collectionQueryJson(QueryBody queryBody) {
        // Gson's default writer skips null values, so a sort whose getter returns null is written
        // without its key, and the null search field is left out of the body.
        return new GsonBuilder().registerTypeAdapter(QuerySorts.class, new TypeAdapter<QuerySorts>() {
            @Override
            public void write(JsonWriter jsonWriter, QuerySorts value) throws IOException {
                jsonWriter.beginObject();
                jsonWriter.name("updated").value(value.getUpdated());
                jsonWriter.name("id").value(value.getId());
                jsonWriter.name("favorites").value(value.getFavorites());
                jsonWriter.name("comments").value(value.getComments());
                jsonWriter.name("views").value(value.getViews());
                jsonWriter.name("relevance").value(value.getRelevance());
                jsonWriter.endObject();
            }

            @Override
            public QuerySorts read(JsonReader jsonReader) throws IOException {
                // Only serialisation is used; this adapter is never asked to read a body.
                return null;
            }
        }).create().toJson(queryBody);
    }

    @Override
    public void searchKeyword(String key) {
        condition.resetQueryCondition();
        sorts.resetQuerySorts();
        // Keyword results are ranked by relevance, which also leads the key order of this body;
        // this body has no updated key.
        sorts.setRelevance("desc");
        keyword = key;

        currentPage = 0;
        // The text goes in the search field while the condition stays reset.
        queryBody.setSearch(key);
        queryBody.setCondition(condition);
        queryBody.setSorts(sorts);
        jsonBody = new GsonBuilder().registerTypeAdapter(QuerySorts.class, new TypeAdapter<QuerySorts>() {
            @Override
            public void write(JsonWriter jsonWriter, QuerySorts value) throws IOException {
                jsonWriter.beginObject();
                jsonWriter.name("relevance").value(value.getRelevance());
                jsonWriter.name("id").value(value.getId());
                jsonWriter.name("favorites").value(value.getFavorites());
                jsonWriter.name("comments").value(value.getComments());
                jsonWriter.name("views").value(value.getViews());
                jsonWriter.endObject();
            }

            @Override
            public QuerySorts read(JsonReader jsonReader) throws IOException {
                return null;
            }
        }).create().toJson(queryBody);

        requestPage();
    }

    @Override
    public void searchTag(Tag tag) {
        // Only the condition is reset here; sorts keep whatever the previous search set.
        condition.resetQueryCondition();
        List<String> ids = new ArrayList<>();
        ids.add(tag.getId());

        condition.setTag_id(ids);
        keyword = tag.getName();
        currentPage = 0;
        queryBody.setSearch(null);
        queryBody.setCondition(condition);
        queryBody.setSorts(sorts);
        // Same keys as the keyword body, but with id first and relevance last.
        jsonBody = new GsonBuilder().registerTypeAdapter(QuerySorts.class, new TypeAdapter<QuerySorts>() {
            @Override
            public void write(JsonWriter jsonWriter, QuerySorts value) throws IOException {
                jsonWriter.beginObject();
                jsonWriter.name("id").value(value.getId());
                jsonWriter.name("favorites").value(value.getFavorites());
                jsonWriter.name("comments").value(value.getComments());
                jsonWriter.name("views").value(value.getViews());
                jsonWriter.name("relevance").value(value.getRelevance());
                jsonWriter.endObject();
            }

            @Override
            public QuerySorts read(JsonReader jsonReader) throws IOException {
                return null;
            }
        }).create().toJson(queryBody);

        requestPage();
    }

    private void requestPage() {
        // Wraps the stored JSON string as a UTF-8 JSON request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody);

        RxHttpUtils
                .getSInstance()
                .addHeaders(RequestHeaders.buildHeaders())
                .createSApi(BookApi.class)
                .lookupBooks(currentPage, pageSize, body)
                .compose(Transformer.switchSchedulers())
                .subscribe(new PageListDataObserver() {
                    @Override
                    protected void onSuccess(List list, Object meta) {
                        // meta is cast to Pagination, and the page info inside it decides which
                        // view method is called.
                        Pagination pagination = (Pagination) meta;
                        Logger.d("LookUp onSuccess meta=" + pagination.getPagination().getTotal());
                        Pagination.PageInfo pageInfo = pagination.getPagination();
                        // The page the server reports replaces the local count, so the next
                        // loadMore asks for the page after it.
                        currentPage = pageInfo.getCurrent_page();
                        // A zero count or an empty list shows the empty view, even on a later
                        // page.
                        if (pageInfo.getCount() != 0 && list.size() > 0) {
                            // Page 1 replaces the list, and load more stays on unless it is the
                            // only page: with total_pages 3 and current_page 1, showResults gets
                            // true.
                            if (pageInfo.getCurrent_page() == 1) {
                                if (pageInfo.getTotal_pages() == 1) {
                                    view.showResults(list, keyword, false);
                                } else {
                                    view.showResults(list, keyword, true);
                                }
                            } else {
                                // Later pages append, and the last one turns load more off: with
                                // total_pages 3, page 2 appends with true and page 3 with false.
                                if (pageInfo.getCurrent_page() == pageInfo.getTotal_pages()) {
                                    view.appendResults(list, keyword, false);
                                } else {
                                    view.appendResults(list, keyword, true);
                                }
                            }
                        } else {
                            view.showEmpty();
                        }
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        Logger.d("LookUp onError" + errorMsg);
                        // a failed later page is asked for again by the next load more
                        if (currentPage > 1) {
                            currentPage--;
                            view.appendResults(null, keyword, true);
                        } else {
                            // A failure while currentPage is 0 or 1 shows the empty view.
                            view.showEmpty();
                        }
                    }

                    @Override
                    protected void onStart(Disposable d) {
                        // Registers the subscription through addDisposable from BasePresenterImpl.
                        addDisposable(d);
                    }

                    @Override
                    protected void onFinished() {
                    }
                });
    }

    @Override
    public void refresh() {
        // Restarts from page 0 with the stored body of the last search.
        currentPage = 0;
        requestPage();
    }

    @Override
    public void loadMore() {
        // Steps one past the page the server last reported, or past the page restored after a
        // failure.
        currentPage += 1;
        requestPage();
    }
}
