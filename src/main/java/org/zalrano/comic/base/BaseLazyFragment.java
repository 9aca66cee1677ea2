/*
 * Fragment base that holds back its data load until the page is both shown to the user and past
 * onActivityCreated. setUserVisibleHint and onResume both call visibleToUser, which runs firstLoad
 * once per fragment instance, because isFirst is never set back to true, even when the view is
 * destroyed and made again. The presenter is built in onCreate and detached in onDestroyView.
 */
package org.zalrano.comic.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;

public abstract class BaseLazyFragment<P extends IBasePresenter> extends Fragment implements IBaseView {


	private View convertView;
	/**
	 * Set in onActivityCreated and cleared in onDestroyView, so a visibility hint that arrives
	 * before the view exists is only recorded, and the load then waits for onResume.
	 */
	private boolean isViewCreated = false;       //界面是否已创建完成
	private boolean isUserVisible = false;        //是否对用户可见
	private boolean isFirst       = true;  // 是否是第一次加载，如果是true，则加载数据
	protected P mPresenter;
	public Context mContext;

	private Unbinder mUnbinder = null;

	/**
	 * Final so that subclasses supply the layout and view setup only through getLayoutId and
	 * initView.
	 */
	@Override
	@SuppressLint("RestrictedApi")
	@Nullable
	public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Logger.t(getClass().getSimpleName()).d("onCreate View");
		convertView = inflater.inflate(getLayoutId(), container, false);
		mUnbinder = ButterKnife.bind(this, convertView);
		initView();
		return convertView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isViewCreated = true;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPresenter = initPresenter();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {//可见时 为True 不可见时为false
		Logger.t(getClass().getSimpleName()).d("isVisibleToUser" + isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
		isUserVisible = isVisibleToUser;
		if (isUserVisible && isViewCreated) {//当可见 并未销毁时
			visibleToUser();
		}
	}

	@Override
	public void onDestroyView() {
		if (mPresenter != null) {
			mPresenter.detach();
		}

		if (mUnbinder != null) {
			mUnbinder.unbind();
		}
		mUnbinder = null;


		isViewCreated = false;
		super.onDestroyView();
		Logger.t(getClass().getSimpleName()).d("onDestroyView");
	}


	/**
	 * 初始化Presenter
	 *
	 * @return 本页Presenter
	 */
	protected abstract P initPresenter();

	protected abstract int getLayoutId();

	protected abstract void initView();


	@Override
	public void onResume() {
		super.onResume();
		// Covers a hint that became true before the view was made. Once the first load has run,
		// this call does nothing.
		if (isUserVisible) {
			visibleToUser();
		}

		Logger.t(getClass().getSimpleName()).d("onResume");
	}

	protected void firstLoad() {

	}

	protected void visibleToUser() { // 用户可见
		if (isFirst) {
			firstLoad();
			isFirst = false;
		}
	}


}
