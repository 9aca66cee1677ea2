package org.zalrano.comic.module.home.activity;

import a.a.b.b_2;

import com.b.a.f;
import com.google.gson.d.a_2;
import com.google.gson.d.c_2;
import com.google.gson.g;
import com.google.gson.v;

import java.io.IOException;
import java.util.List;

import okhttp3.ab;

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
import org.zalrano.comic.network.RxHttpUtils;
import org.zalrano.comic.network.observer.PageListDataObserver;
import org.zalrano.comic.network.transformer.Transformer;

/**
 * Loads paged book lists in pages of pageSize and passes each page, with the server's paging info,
 * to the view. Failed requests only reach onError, and no view method is called.
 */
public class HomeMorePresenter extends BasePresenterImpl<HomeContract.View2> implements HomeContract.Presenter {

    private String queryJson = "";

    private QuerySorts sorts = new QuerySorts();
    private QueryCondition condition = new QueryCondition();
    private QueryBody body = new QueryBody();

    /**
     * Static, so it is shared by every instance; the constructor resets it to 0.
     */
    private static int currentPage = 0;
    /**
     * Nine items fill three full rows of the three-column grid.
     */
    private static int pageSize = 9;

    private AuthBean authBean;

    public HomeMorePresenter(HomeContract.View2 view) {
        super(view);
        body.setCondition(condition);
        body.setSorts(sorts);
        body.setSearch(null);
        currentPage = 0;
        // Read once here. loadRead does nothing while this is null, and a later sign-in is not
        // picked up by this instance.
        authBean = SPUtil.getInstance().getObject("authbean", AuthBean.class);
    }

    @Override
    public void loadRecommended() {
        RxHttpUtils.getSInstance()
                .addHeaders(RequestHeaders.buildHeaders())
                .createSApi(BookApi.class)
                .getRecommendedBooks(currentPage, pageSize)
                .a(Transformer.switchSchedulers())
                .b(new PageListDataObserver() {
                    @Override
                    protected void onStart(b_2 d) {
                        addDisposable(d);
                    }


                    @Override
                    protected void onSuccess(List list, Object metas) {
                        List<Book> books = list;
                        Pagination pagination = (Pagination) metas;
                        handleBooks(books, pagination);
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        f.a((Object) ("getRecommended onError" + errorMsg));
                    }

                    @Override
                    protected void onFinished() {

                    }

                    // metas must be a Pagination whose page info is non-null, because it is read
                    // before any check. A count of 0 or an empty list shows the empty state.
                    protected void handleBooks(List<Book> list, Pagination pagination) {
                        f.a((Object) ("LookUp onSuccess meta=" + pagination.getPagination().getTotal()));
                        Pagination.PageInfo info = pagination.getPagination();
                        // The server's page number replaces the local one, so the next loadMore
                        // asks for the page after the one actually returned.
                        currentPage = info.getCurrent_page();
                        if (info.getCount() == 0 || list.size() <= 0) {
                            view.showEmpty();
                        } else {
                            // Example with total_pages 3: page 1 shows with more, page 2 appends
                            // with more, and page 3 appends without more.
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

    @Override
    public void loadHot() {
        // Resetting first keeps sort options from an earlier load out of this query.
        condition.resetQueryCondition();
        sorts.resetQuerySorts();
        sorts.setPopularity("desc");
        currentPage = 0;
        body.setCondition(condition);
        body.setSorts(sorts);
        // The JSON is built once here and reused by requestBooks. A refresh or loadMore for
        // category 2 sends this same query without rebuilding it.
        queryJson = "";
        // sort fields are written by hand, in this order
        queryJson = new g()
                .a(QuerySorts.class, new v() {
                    @Override
                    public void a(c_2 out, Object value) throws IOException {
                        write(out, (QuerySorts) value);
                    }

                    @Override
                    public Object b(a_2 in) throws IOException {
                        return read(in);
                    }

                    public void write(c_2 out, QuerySorts value) throws IOException {
                        out.d();
                        // In this query popularity comes first, and the key "updated" is never
                        // written.
                        out.a("popularity").b(value.getPopularity());
                        out.a("relevance").b(value.getRelevance());
                        out.a("id").b(value.getId());
                        out.a("favorites").b(value.getFavorites());
                        out.a("comments").b(value.getComments());
                        out.a("views").b(value.getViews());
                        out.e();
                    }

                    public QuerySorts read(a_2 in) throws IOException {
                        return null;
                    }

                })
                .a()
                .a(body);
        requestBooks();
    }

    @Override
    public void loadUpdated() {
        // Same reset as loadHot, so the popularity sort set there does not carry over.
        condition.resetQueryCondition();
        sorts.resetQuerySorts();
        sorts.setUpdated("desc");
        currentPage = 0;
        body.setCondition(condition);
        body.setSorts(sorts);
        // This JSON replaces the one from loadHot. Later requestBooks calls send the updated-first
        // sort.
        queryJson = "";
        // sort fields are written by hand, in this order
        queryJson = new g()
                .a(QuerySorts.class, new v() {
                    @Override
                    public void a(c_2 out, Object value) throws IOException {
                        write(out, (QuerySorts) value);
                    }

                    @Override
                    public Object b(a_2 in) throws IOException {
                        return read(in);
                    }

                    public void write(c_2 out, QuerySorts value) throws IOException {
                        out.d();
                        // Here updated comes first and popularity is written last.
                        out.a("updated").b(value.getUpdated());
                        out.a("relevance").b(value.getRelevance());
                        out.a("id").b(value.getId());
                        out.a("favorites").b(value.getFavorites());
                        out.a("comments").b(value.getComments());
                        out.a("views").b(value.getViews());
                        out.a("popularity").b(value.getPopularity());
                        out.e();
                    }

                    public QuerySorts read(a_2 in) throws IOException {
                        return null;
                    }

                })
                .a()
                .a(body);
        requestBooks();
    }

    @Override
    public void loadCollections(String params) {

    }

    @Override
    public void loadRead() {
        // Without a stored auth bean no request is made and the view gets no callback.
        if (authBean != null) {
            // The header value is the token type and the token joined by a space: "Bearer" and
            // "abc" give "Bearer abc".
            String token = authBean.getToken_type() + " " + authBean.getAccess_token();
            RxHttpUtils.getSInstance()
                    .addHeaders(RequestHeaders.buildHeaders())
                    .createSApi(BookApi.class)
                    .getReadBooks(token, currentPage, pageSize)
                    .a(Transformer.switchSchedulers())
                    .b(new PageListDataObserver() {
                        @Override
                        protected void onStart(b_2 d) {
                            addDisposable(d);
                        }


                        @Override
                        protected void onSuccess(List list, Object metas) {
                            List<Book> books = list;
                            Pagination pagination = (Pagination) metas;
                            handleBooks(books, pagination);
                        }

                        @Override
                        protected void onError(String errorMsg) {
                            f.a((Object) ("getRead onError" + errorMsg));
                        }

                        @Override
                        protected void onFinished() {

                        }

                        protected void handleBooks(List<Book> list, Pagination pagination) {
                            f.a((Object) ("LookUp onSuccess meta=" + pagination.getPagination().getTotal()));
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

    // categories: 1 recommended, 2 hot, 3 updated, 4 read
    @Override
    public void refresh(int category) {
        // Restarts paging. For categories 2 and 3, the last queryJson built is sent again.
        currentPage = 0;
        switch (category) {
            case 1:
                loadRecommended();
                break;
            case 2:
                requestBooks();
                break;
            case 3:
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
        // Advances from the page the server last reported. For example, after page 2 arrived, this
        // requests page 3.
        currentPage++;
        switch (category) {
            case 1:
                loadRecommended();
                break;
            case 2:
                requestBooks();
                break;
            case 3:
                requestBooks();
                break;
            case 4:
                loadRead();
                break;
            default:
                break;
        }
    }


    private void requestBooks() {
        // queryJson is sent with a JSON UTF-8 content type. loadHot or loadUpdated must have run
        // first, or the initial empty queryJson is sent.
        ab body = ab.a(okhttp3.v.a("application/json; charset=utf-8"), queryJson);

        RxHttpUtils.getSInstance()
                .addHeaders(RequestHeaders.buildHeaders())
                .createSApi(BookApi.class)
                .lookupBooks(currentPage, pageSize, body)
                .a(Transformer.switchSchedulers())
                .b(new PageListDataObserver() {
                    @Override
                    protected void onStart(b_2 d) {
                        addDisposable(d);
                    }


                    @Override
                    protected void onSuccess(List list, Object metas) {
                        List<Book> books = list;
                        Pagination pagination = (Pagination) metas;
                        handleBooks(books, pagination);
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        f.a((Object) ("LookUp onError" + errorMsg));
                    }

                    @Override
                    protected void onFinished() {

                    }

                    protected void handleBooks(List<Book> list, Pagination pagination) {
                        f.a((Object) ("LookUp onSuccess meta=" + pagination.getPagination().getTotal()));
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
