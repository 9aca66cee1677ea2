/*
 * Declares both sides of the book-detail screen: the Presenter that the activity calls with a book
 * id, and the BookDetailView callbacks that the presenter answers through.
 */
package org.zalrano.comic.module.bookdetail;

import java.util.List;

import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.base.IBaseView;
import org.zalrano.comic.bean.book.Book;
import org.zalrano.comic.bean.book.Chapter;
import org.zalrano.comic.bean.book.HistoryBook;

public class BookDetailContract {

	interface Presenter extends IBasePresenter {
		void loadBook(String bookId);

		void loadChapters(String bookId);

		void loadMoreChapters(String bookId);

		void loadHistory(String bookId);

		long addRecentRead(String bookId);

		/**
		 * The activity calls addRecentRead only when this returns 0.
		 */
		int getBookStatus(String bookId);

		void loadFavoriteState(String bookId);

		/**
		 * Chapter taps in the activity pass an empty anchor.
		 */
		int saveReadProgress(String bookId, String chapterId, String chapterTitle, String anchor);

		void addFavorite(String bookId);

		void removeFavorite(String bookId);

	}

	interface BookDetailView extends IBaseView {
		/**
		 * hasMore decides whether the view enables pull-up loading.
		 */
		void showChapters(List<Chapter> chapters, boolean hasMore);

		void showBook(Book book);

		void showHistory(HistoryBook history);

		void showFavorite(boolean favorited);

		void appendChapters(List<Chapter> chapters, boolean hasMore);

		void showEmpty();
	}

}
