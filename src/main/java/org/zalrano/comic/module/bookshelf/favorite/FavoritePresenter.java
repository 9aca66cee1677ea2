/*
 * Connects the favorites screen to two sources: the local store, which holds the favorite ids, and
 * the book API, which supplies the book details. loadLocalFavorites reads the store in the
 * background and sends a non-empty result to the view's loadBooks. The view sends the ids back to
 * loadBooks here, which requests all of them in one page and passes the books to showBooks. An
 * empty or failed local read goes to the view's empty state instead. deleteFavorites hands a
 * comma-joined id string straight to the store and returns its result.
 */
package org.zalrano.comic.module.bookshelf.favorite;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;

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
import org.zalrano.comic.bean.book.Book;
import org.zalrano.comic.bean.book.FavoriteBook;
import org.zalrano.comic.network.RxHttpUtils;
import org.zalrano.comic.network.observer.PageListDataObserver;
import org.zalrano.comic.network.transformer.Transformer;

public class FavoritePresenter extends BasePresenterImpl<FavoriteContract.View> implements FavoriteContract.Presenter {

    public FavoritePresenter(FavoriteContract.View view) {
        super(view);
    }

    @Override
    public void loadLocalFavorites() {
        // A failed local read shows the empty state, as an empty result does.
        mDBManager.getFavoriteBooks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FavoriteBook>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is handed to the base presenter's addDisposable.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(List<FavoriteBook> favoriteBooks) {
                        // Only a non-empty list moves on to the server lookup. An empty one shows
                        // the empty state.
                        if (favoriteBooks.size() > 0) {
                            for (FavoriteBook favoriteBook : favoriteBooks) {
                                Logger.d("HistoryPresenter getLocalHistoryBook" + favoriteBook.toString());
                            }

                            Logger.d("HistoryPresenter getLocalHistoryBook size=" + favoriteBooks.size());
                            view.loadBooks(favoriteBooks);

                        } else {
                            view.loadLocalFavorites();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.loadLocalFavorites();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadBooks(List<String> bookIds) {
        Gson gson = new Gson();

        QueryBody queryBody = new QueryBody();
        QueryCondition condition = new QueryCondition();
        QuerySorts querySorts = new QuerySorts();

        condition.resetQueryCondition();
        // The query's id condition is the list of favorite ids. The sorts object is sent as
        // created.
        condition.setId(bookIds);

        queryBody.setCondition(condition);
        queryBody.setSorts(querySorts);

        String bodyJSON = gson.toJson(queryBody);
        Logger.d("FavoritePresenter queryBody" + bodyJSON);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyJSON);
        // The page size equals the number of ids, so page 1 can hold every requested book. For
        // example, 4 ids become lookupBooks(1, 4, body). The view only calls this with a non-empty
        // list.
        int per_page = bookIds.size();
        Logger.d("FavoritePresenter per_page" + per_page);

        RxHttpUtils
                .getSInstance()
                .addHeaders(RequestHeaders.buildHeaders())
                .createSApi(BookApi.class)
                .lookupBooks(1, per_page, body)
                .compose(Transformer.switchSchedulers())
                .subscribe(new PageListDataObserver() {
                    @Override
                    protected void onStart(Disposable d) {
                        FavoritePresenter.this.addDisposable(d);
                    }

                    @Override
                    protected void onFinished() {

                    }

                    @Override
                    protected void onSuccess(List list, Object meta) {
                        // The raw list is treated as books and the meta object as Pagination.
                        handleBookInfo(list, (Pagination) meta);
                    }

                    @Override
                    protected void onError(String error) {
                        // Only a log line is written. The view gets no call, so showBooks and its
                        // finishRefresh do not run on this path.
                        Logger.d("LookUp onError" + error);
                    }

                    protected void handleBookInfo(List<Book> bookList, Pagination pagination) {
                        // The pagination total is only logged. The view receives the list as it
                        // came back.
                        Logger.d("FavoritePresenter getBookInfoByIds" + bookList.size() + pagination.getPagination().getTotal());
                        for (Book book : bookList) {
                            Logger.d("FavoritePresenter getBookInfoByIds" + book.getId());

                        }
                        view.showBooks(bookList);
                    }
                });
    }

    @Override
    public int deleteFavorites(String bookIds) {
        // The call runs on the caller's thread and returns the store's result. The fragment
        // ignores this value and reloads right after.
        return mDBManager.deleteFavoriteBooks(bookIds);
    }
}
