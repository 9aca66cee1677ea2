/*
 * Base for screens that pair a layout with a presenter. onCreate sets the layout, binds views with
 * ButterKnife, builds the presenter, then runs initView and finally initData, so both hooks can
 * use the bound views and the presenter. onDestroy detaches the presenter and unbinds the views
 * before calling the superclass.
 */
package org.zalrano.comic.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;

public abstract class BaseActivity<P extends IBasePresenter> extends AppCompatActivity implements IBaseView {

	public Context mContext;

	private Unbinder mUnbinder = null;

	protected P         mPresenter;
	private   final String TAG        = getClass().getSimpleName();
	protected static final int    REQUEST_STORAGE_READ_ACCESS_PERMISSION  = 101;
	protected static final int    REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(getLayoutId());

		// Binding must come after setContentView, because ButterKnife looks up the views in the
		// layout that was just set.
		mUnbinder = ButterKnife.bind(this);

		mContext = this;

		mPresenter = initPresenter();

		initView();

		Logger.t(TAG).d("on Create");

		initData();
	}

	/**
	 * 初始化Presenter
	 *
	 * @return 本页Presenter
	 */
	protected abstract P initPresenter();

	/**
	 * 获取当前页面的layout
	 * 格式 R.layout.activity_xxx
	 *
	 * @return R.layout.activity_xxx
	 */
	protected abstract int getLayoutId();

	/**
	 * 初始化View
	 */
	protected abstract void initView();

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	@Override
	public void showLoading(String msg) {
	}

	@Override
	public void hideLoading() {
	}


	@Override
	protected void onDestroy() {

		// Nulling each field after releasing it means a repeated pass through this method neither
		// detaches nor unbinds twice.
		if (mPresenter != null) {
			mPresenter.detach();
			mPresenter = null;
		}
		if (mUnbinder != null) {
			mUnbinder.unbind();
			mUnbinder = null;
		}
		super.onDestroy();
		Logger.t(TAG).d("onDestroy()");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.t(TAG).d("onStop()");
	}


	@Override
	protected void onResume() {
		super.onResume();
		Logger.t(TAG).d("onResume()");
	}

}
