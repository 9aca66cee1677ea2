/*
 * Defines the contract between the paged book list screen and its presenter: the presenter loads
 * pages for one category, and the view shows a first page, appends later pages or shows the empty
 * state.
 */
package org.zalrano.comic.module.home.activity;

import java.util.List;

import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.base.IBaseView;
import org.zalrano.comic.bean.book.Book;

public class HomeContract {


    interface Presenter extends IBasePresenter{
        void loadRecommended();

        void loadHot();

        void loadUpdated();

        void loadRead();

        void loadCollections(String params);

        /**
         * Categories: 1 recommended, 2 hot, 3 updated, 4 read, 5 collection.
         */
        void refresh(int category);

        void loadMore(int category);
    }

    interface View extends IBaseView{


        void showFirstPage(List<Book> list, boolean hasMore);

        void appendPage(List<Book> list, boolean hasMore);

        void showEmpty();
    }

}
