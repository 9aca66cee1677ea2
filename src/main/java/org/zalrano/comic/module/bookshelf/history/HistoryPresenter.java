/*
 * Supplies the history tab from two sources: the local database behind mDBManager and the book
 * lookup API. loadLocalHistory reads history on the io scheduler and delivers it on the main
 * thread. A non-empty list goes to view.showLocalHistory, which calls back into queryBookInfo; an
 * empty list or an error goes to showEmpty. queryBookInfo posts a JSON query for the ids and hands
 * the returned books to view.showBookInfo. Both subscriptions are registered through
 * addDisposable, and deleteBooks returns the database call's result directly.
 */
package org.zalrano.comic.module.bookshelf.history;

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
import org.zalrano.comic.bean.book.HistoryBook;
import org.zalrano.comic.network.RxHttpUtils;
import org.zalrano.comic.network.observer.PageListDataObserver;
import org.zalrano.comic.network.transformer.Transformer;

public class HistoryPresenter extends BasePresenterImpl<HistoryContract.View>
    implements HistoryContract.Presenter {

  public HistoryPresenter(HistoryContract.View view) {
    super(view);
  }

  @Override
  public void loadLocalHistory() {
    // The Observer is raw, so onNext casts its item to a list of HistoryBook.
    mDBManager.getHistoryBooks()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer() {
          @Override
          public void onSubscribe(Disposable d) {
            addDisposable(d);
          }

          @Override
          public void onNext(Object o) {
            handleLocalHistory((List<HistoryBook>) o);
          }

          @Override
          public void onError(Throwable e) {
            // A read error is shown the same way as having no history.
            view.showEmpty();
          }

          @Override
          public void onComplete() {

          }
        });
  }

  @Override
  public void queryBookInfo(List<String> bookIds) {
    // Builds a query filtered by the given ids with an empty sort object and sends it as a JSON
    // body.
    Gson gson = new Gson();
    QueryBody queryBuilder = new QueryBody();
    QueryCondition queryCondition = new QueryCondition();
    QuerySorts querySorts = new QuerySorts();
    queryCondition.resetQueryCondition();
    queryCondition.setId(bookIds);
    queryBuilder.setCondition(queryCondition);
    queryBuilder.setSorts(querySorts);
    String queryBody = gson.toJson(queryBuilder);
    Logger.d("HistoryPresenter queryBody" + queryBody);
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
        queryBody);
    // Asks for page 1 with the page size equal to the id count, so all requested books fit on one
    // page; e.g. 12 ids give lookupBooks(1, 12, body).
    int limit = bookIds.size();
    RxHttpUtils.getSInstance()
        .addHeaders(RequestHeaders.buildHeaders())
        .createSApi(BookApi.class)
        .lookupBooks(1, limit, requestBody)
        .compose(Transformer.switchSchedulers())
        .subscribe(new PageListDataObserver<Book>() {
          @Override
          protected void onSuccess(List<Book> list, Object meta) {
            handleBookInfo(list, (Pagination) meta);
          }

          // Failures are only logged; no view method is called.
          @Override
          protected void onError(String errorMsg) {
            Logger.d("LookUp onError" + errorMsg);
          }

          @Override
          protected void onStart(Disposable disposable) {
            addDisposable(disposable);
          }

          @Override
          protected void onFinished() {

          }
        });
  }

  protected void handleBookInfo(List<Book> list, Pagination pagination) {
    Logger.d("HistoryPresenter getBookInfoByIds" + list.size());
    for (Book book : list) {
      Logger.d("HistoryPresenter getBookInfoByIds" + book.getId());
    }
    view.showBookInfo(list);
  }

  /**
   * An empty list counts as no history and goes to showEmpty rather than showLocalHistory.
   */
  protected void handleLocalHistory(List<HistoryBook> localHistoryBooks) {
    if (localHistoryBooks.size() > 0) {
      for (HistoryBook localHistoryBook : localHistoryBooks) {
        Logger.d("HistoryPresenter getLocalHistoryBook" + localHistoryBook.toString());
      }
      Logger.d("HistoryPresenter getLocalHistoryBook size=" + localHistoryBooks.size());
      view.showLocalHistory(localHistoryBooks);
    } else {
      view.showEmpty();
    }
  }

  /**
   * Takes comma-joined ids, e.g. "12,40,7", passes them to the database and returns its result
   * unchanged.
   */
  @Override
  public int deleteBooks(String bookIds) {
    return mDBManager.deleteHistoryBooks(bookIds);
  }
}
