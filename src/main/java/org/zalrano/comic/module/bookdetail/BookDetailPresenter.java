/*
 * Drives the book-detail screen: it reads reading history and favorite state through mDBManager on
 * an io thread, fetches the book and its paged chapter list from BookApi, and hands every result
 * to the view on the main thread. Chapter paging lives in the static pageNumber. loadChapters sets
 * it to 1, loadMoreChapters advances it, and requestChapters' callbacks either replace it with the
 * server's page or step it back. Network subscriptions go to addDisposable, while the database
 * observers only log theirs. The favorite, history and progress writes are called directly on the
 * caller's thread.
 */
package org.zalrano.comic.module.bookdetail;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import com.orhanobut.logger.Logger;

import java.util.List;

import org.zalrano.comic.api.BookApi;
import org.zalrano.comic.api.RequestHeaders;
import org.zalrano.comic.base.BasePresenterImpl;
import org.zalrano.comic.bean.Pagination;
import org.zalrano.comic.bean.book.Book;
import org.zalrano.comic.bean.book.Chapter;
import org.zalrano.comic.bean.book.FavoriteBook;
import org.zalrano.comic.bean.book.HistoryBook;
import org.zalrano.comic.network.RxHttpUtils;
import org.zalrano.comic.network.bean.ErrorBean;
import org.zalrano.comic.network.observer.DataObserver;
import org.zalrano.comic.network.observer.PageListDataObserver;
import org.zalrano.comic.network.transformer.Transformer;

public class BookDetailPresenter extends BasePresenterImpl<BookDetailContract
        .BookDetailView> implements BookDetailContract.Presenter {

	/**
	 * Both fields are static, so every presenter instance shares them; the constructor resets
	 * pageNumber so that a new screen starts on page 1 even when an earlier one left it at, say,
	 * 4.
	 */
	private static int pageSize = 40;
	private static int pageNumber = 1;

	public BookDetailPresenter(BookDetailContract.BookDetailView view) {
		super(view);
		pageNumber = 1;
	}

	@Override
	public void loadHistory(String bookId) {

		// Only the first history row is shown, and an empty list leaves the view untouched; view
		// is null-checked because the result arrives asynchronously.
		mDBManager.getHistoryBookById(bookId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<List<HistoryBook>>() {

					@Override
					public void onNext(List<HistoryBook> value) {
						Logger.t("SQLite").d("getHistoryBookById onNext");
						if (value.size() > 0) {
							if (view != null)
								view.showHistory(value.get(0));
						}
					}


					@Override
					public void onSubscribe(Disposable d) {
						Logger.t("SQLite").d("getHistoryBookById onSubscribe");
					}

					@Override
					public void onError(Throwable e) {
						Logger.t("SQLite").d("getHistoryBookById" + e.getMessage());
					}

					@Override
					public void onComplete() {
						Logger.t("SQLite").d("getHistoryBookById");
					}


				});
	}


	@Override
	public int getBookStatus(String bookId) {
		return mDBManager.queryBookStatus(bookId);
	}

	@Override
	public long addRecentRead(String bookId) {
		// The chapter id, title and anchor start as empty strings; saveReadProgress later writes
		// real values through updateHistoryBook.
		return mDBManager.insertHistoryBook(bookId, "", "", "");
	}

	@Override
	public int saveReadProgress(String bookId, String chapterId, String chapterTitle, String anchor) {
		// Returns whatever count updateHistoryBook reports, unchanged.
		return mDBManager.updateHistoryBook(bookId, chapterId, chapterTitle, anchor);
	}

	@Override
	public void loadBook(String bookId) {
		RxHttpUtils
				.getSInstance()
				.addHeaders(RequestHeaders.buildHeaders())
				.createSApi(BookApi.class)
				.getBook(bookId)
				.compose(Transformer.switchSchedulers())
				.subscribe(new DataObserver<Book>() {
					@Override
					protected void onStart(Disposable d) {
						addDisposable(d);
					}

					@Override
					protected void onError(ErrorBean errorBean) {
						Logger.d("getBook onError" + errorBean.getMessage());
					}

					@Override
					protected void onSuccess(Book book) {
						handleBook(book);
					}

					@Override
					protected void onFinished() {
						Logger.d("getBook onFinished");
					}

					protected void handleBook(Book book) {
						view.showBook(book);
						Logger.d("getBook onSuccess");
					}
				});
	}

	@Override
	public void loadMoreChapters(String bookId) {
		// The page number is advanced before the request. handleChapters then overwrites it with
		// the page the server reports; a failure steps it back.
		pageNumber++;
		requestChapters(bookId);
	}

	@Override
	public void loadChapters(String bookId) {
		pageNumber = 1;
		requestChapters(bookId);
	}

	/**
	 * Shared by both load methods; pageNumber is read when the request is built, so callers must
	 * set it first.
	 */
	private void requestChapters(String bookId) {
		RxHttpUtils
				.getSInstance()
				.addHeaders(RequestHeaders.buildHeaders())
				.createSApi(BookApi.class)
				.getBookChapters(bookId, pageNumber, pageSize)
				.compose(Transformer.switchSchedulers())
				.subscribe(new PageListDataObserver<Chapter>() {
					@Override
					protected void onStart(Disposable d) {
						addDisposable(d);
					}

					@Override
					protected void onError(String errorMessage) {
						Logger.d("getBookChapters onError");
						// a failed later page is asked for again by the next load more
						if (pageNumber > 1) {
							// With pageNumber at 3, a failure sets it back to 2, so the next load
							// more asks for 3 again; the true flag keeps the footer for more
							// pages.
							pageNumber--;
							view.appendChapters(null, true);
						} else {
							// A failed first page has nothing to append to, so the empty state is
							// shown instead.
							view.showEmpty();
						}
					}

					@Override
					protected void onSuccess(List<Chapter> chapters, Object meta) {
						handleChapters(chapters, (Pagination) meta);
					}

					@Override
					protected void onFinished() {
						Logger.d("getBookChapters onFinished");
					}

					protected void handleChapters(List<Chapter> chapters, Pagination meta) {
						Logger.d("getBookChapters onSuccess meta=" + meta.getPagination().getTotal());
						Pagination.PageInfo pageInfo = meta.getPagination();
						// Taking the page from the server means the next loadMoreChapters counts
						// on from the page that actually came back.
						pageNumber = pageInfo.getCurrent_page();

						// An empty result shows the empty state only on page 1; on a later page it
						// returns without telling the view, leaving pageNumber at that page.
						if (pageInfo.getCount() == 0 || chapters.size() <= 0) {
							if (pageNumber == 1) {
								view.showEmpty();
							}
							return;
						}

						//首页
						if (pageInfo.getCurrent_page() == 1) {

							//首页也是尾页，屏蔽Footer
							if (pageInfo.getTotal_pages() == 1) {
								// The flag is true only when more pages follow: page 1 of 5 gives
								// showChapters(chapters, true), page 1 of 1 gives false.
								view.showChapters(chapters, false);
							} else {
								view.showChapters(chapters, true);
							}

						}

						// For a single-page book this runs after showChapters as well, so the view
						// receives both calls.
						if (pageInfo.getTotal_pages() == 1) {
							view.appendChapters(null, false);
						}

						// Later pages are appended; page 3 of 3 passes false to drop the footer,
						// page 2 of 3 passes true.
						if (pageInfo.getCurrent_page() != 1) {
							//尾页
							if (pageInfo.getCurrent_page() == pageInfo.getTotal_pages()) {
								view.appendChapters(chapters, false);
							} else {
								view.appendChapters(chapters, true);
							}
						}
					}
				});
	}


	@Override
	public void loadFavoriteState(String bookId) {
		// Any returned row counts as favorite; each row is logged before the size check decides.
		mDBManager.getFavoriteBooksById(bookId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<List<FavoriteBook>>() {

					@Override
					public void onNext(List<FavoriteBook> value) {
						Logger.t("SQLite").d("favoriteBooks onNext");
						for (FavoriteBook book : value) {
							Logger.t("SQLite").d(book.toString());
						}
						if (value.size() > 0) {
							Logger.t("SQLite").d("favoriteBooks size==0");

							if (view != null)
								view.showFavorite(true);
						} else {
							if (view != null)
								view.showFavorite(false);
						}
					}


					@Override
					public void onSubscribe(Disposable d) {
						Logger.t("SQLite").d("favoriteBooks onSubscribe");
					}

					@Override
					public void onError(Throwable e) {
						Logger.t("SQLite").d("favoriteBooks onError");
					}

					@Override
					public void onComplete() {
						Logger.t("SQLite").d("favoriteBooks onComplete");
					}
				});
	}


	@Override
	public void addFavorite(String bookId) {
		Logger.d("addToFavorite " + bookId);
		// The view is set to favorite right after addToFavorite returns, without reading the state
		// back.
		mDBManager.addToFavorite(bookId);
		if (view != null)
			view.showFavorite(true);
	}

	@Override
	public void removeFavorite(String bookId) {
		mDBManager.removeFromFavorite(bookId);
		if (view != null)
			view.showFavorite(false);
	}
}
