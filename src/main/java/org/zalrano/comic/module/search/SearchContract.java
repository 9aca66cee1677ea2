package org.zalrano.comic.module.search;

import java.util.List;

import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.base.IBaseView;
import org.zalrano.comic.bean.book.Book;
import org.zalrano.comic.bean.collection.Collection;
import org.zalrano.comic.bean.collection.Tag;

/**
 * MVP contract for search: View renders pages of books, and Presenter builds queries and drives
 * paging.
 */
public class SearchContract {
    interface View extends IBaseView {
        /**
         * 显示搜索结果
         */
        void showResults(List<Book> list, String keyword, boolean isLoadEnable);

        /**
         * 显示无结果
         */
        void showEmpty();

        /**
         * 显示搜索结果(加载更多)
         */
        void appendResults(List<Book> list, String keyword, boolean isLoadEnable);
    }

    interface Presenter extends IBasePresenter {
        /**
         * 刷新
         */
        void refresh();

        /**
         * 加载更多
         */
        void loadMore();
        /**
         * Each search call replaces the previous query and the keyword shown with the results.
         */
        void searchKeyword(String key);

        void searchCollection(Collection collection);

        void searchTag(Tag tag);
    }

}
