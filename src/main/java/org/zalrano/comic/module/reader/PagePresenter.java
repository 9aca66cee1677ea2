/*
 * Fetches the page list of one chapter and feeds it back to the reader view. loadPages sends a
 * single request from page 1 with the given size, switches schedulers, and reports through the
 * view: setLoading(true) on subscribe, then showPages with the pagination meta on success, and
 * setLoading(false) on success, error and finish.
 */
package org.zalrano.comic.module.reader;

import java.util.List;

import org.zalrano.comic.api.BookApi;
import org.zalrano.comic.api.RequestHeaders;
import org.zalrano.comic.base.BasePresenterImpl;
import org.zalrano.comic.bean.Pagination;
import org.zalrano.comic.bean.book.Page;
import org.zalrano.comic.network.RxHttpUtils;
import org.zalrano.comic.network.observer.PageListDataObserver;
import org.zalrano.comic.network.transformer.Transformer;

import io.reactivex.disposables.Disposable;

public class PagePresenter extends BasePresenterImpl<ReaderContract.View> implements ReaderContract.Presenter {

    public PagePresenter(ReaderContract.View view) {
        super(view);
    }

    @Override
    public void loadPages(String chapterId, int pageSize) {
        RxHttpUtils.getSInstance()
                .addHeaders(RequestHeaders.buildHeaders())
                .createSApi(BookApi.class)
                .getChapterPages(chapterId, 1, pageSize)
                .compose(Transformer.switchSchedulers())
                .subscribe(new PageListDataObserver() {
                    @Override
                    protected void onSuccess(List data, Object meta) {
                        // The meta object is cast to Pagination and the raw list is passed to the
                        // view unchanged.
                        showPages(data, (Pagination) meta);
                    }

                    @Override
                    protected void onError(String msg) {
                        // Errors only hide the loading mark; the view gets no pages and no
                        // message.
                        view.setLoading(false);
                    }

                    protected void showPages(List<Page> pages, Pagination pagination) {
                        view.setLoading(false);
                        view.showPages(pages, pagination);
                    }

                    @Override
                    protected void onStart(Disposable d) {
                        // The subscription is handed to the base presenter's addDisposable before
                        // the loading mark is shown.
                        addDisposable(d);
                        view.setLoading(true);
                    }

                    @Override
                    protected void onFinished() {
                        view.setLoading(false);
                    }
                });
    }
}
