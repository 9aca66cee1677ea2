package org.zalrano.comic.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.zalrano.comic.db.BookDatabase;

public class BasePresenterImpl<V extends IBaseView> implements IBasePresenter {

	protected V             view;
	protected BookDatabase  mDBManager;
	private   CompositeDisposable mCompositeDisposable;     //订阅管理类


	public BasePresenterImpl(V view) {
		this.view = view;
		mDBManager = BookDatabase.getInstance();


		// start() runs inside this constructor, before any subclass field initializers, so an
		// override must not rely on subclass fields.
		start();
	}

	@Override
	public void start() {

	}


	@Override
	public void detach() {
		// After detach the view is null, so later callbacks must check it before use.
		if (view != null) {
			view = null;
		}
		unDisposable();
	}

	@Override
	public void addDisposable(Disposable disposable) {
		// A new CompositeDisposable is made when none exists or when the old one is disposed, so later adds go into a
		// fresh one.
		if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
			mCompositeDisposable = new CompositeDisposable();
		}
		mCompositeDisposable.add(disposable);
	}

	@Override
	public void unDisposable() {
		if (mCompositeDisposable != null) {
			mCompositeDisposable.dispose();
		}
		// Every unsubscribe also closes the shared database.
		closeDB();
	}

	@Override
	public void closeDB() {
		mDBManager.close();}


}
