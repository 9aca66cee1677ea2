package org.zalrano.comic.base;

import a.a.b.a_2;
import a.a.b.b_2;

import org.zalrano.comic.db.BookDatabase;

public class BasePresenterImpl<V extends IBaseView> implements IBasePresenter {

	protected V             view;
	protected BookDatabase  mDBManager;
	private   a_2 mCompositeDisposable;     //订阅管理类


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
	public void addDisposable(b_2 disposable) {
		// A new a_2 is made when none exists or when b() returns true, so later adds go into a
		// fresh one.
		if (mCompositeDisposable == null || mCompositeDisposable.b()) {
			mCompositeDisposable = new a_2();
		}
		mCompositeDisposable.a(disposable);
	}

	@Override
	public void unDisposable() {
		if (mCompositeDisposable != null) {
			mCompositeDisposable.a();
		}
		// Every unsubscribe also closes the shared database.
		closeDB();
	}

	@Override
	public void closeDB() {
		mDBManager.close();}


}
