package org.zalrano.comic.module.bookshelf.history;

import java.util.List;

import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.base.IBaseView;
import org.zalrano.comic.bean.book.Book;
import org.zalrano.comic.bean.book.HistoryBook;

/**
 * View and presenter roles for the history tab. deleteBooks takes comma-joined book ids, as built
 * by HistoryFragment.
 */
public class HistoryContract {
  interface View extends IBaseView {
    void showEmpty();

    void showLocalHistory(List<HistoryBook> historyBooks);

    void showBookInfo(List<Book> books);
  }

  interface Presenter extends IBasePresenter {
    void loadLocalHistory();

    void queryBookInfo(List<String> bookIds);

    int deleteBooks(String bookIds);
  }
}
