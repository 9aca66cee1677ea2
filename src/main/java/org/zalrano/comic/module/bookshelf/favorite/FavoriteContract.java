package org.zalrano.comic.module.bookshelf.favorite;

import java.util.List;

import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.base.IBaseView;
import org.zalrano.comic.bean.book.Book;
import org.zalrano.comic.bean.book.FavoriteBook;

/**
 * Presenter and view interfaces for the favorites shelf.
 */
public class FavoriteContract {
    interface Presenter extends IBasePresenter {
        void loadLocalFavorites();

        void loadBooks(List<String> bookIds);

        /**
         * bookIds may hold several ids joined by commas. The result comes from the local store's
         * delete call.
         */
        int deleteFavorites(String bookIds);
    }

    interface View extends IBaseView {
        void loadBooks(List<FavoriteBook> books);

        void showBooks(List<Book> books);

        void loadLocalFavorites();
    }
}
