package org.zalrano.comic.base;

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

/**
 * Fragment counterpart of BaseActivity. The presenter is made in onCreate (and again in onCreateView
 * after onDestroyView released it), and views are bound and initView run in onCreateView.
 */
public abstract class BaseFragment<P extends IBasePresenter> extends Fragment implements IBaseView {

	private View convertView;

	private Unbinder mUnbinder = null;
	private P        mPresenter;
	public  Context  mContext;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.t(getClass().getSimpleName()).d("onCreate View");
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		convertView = inflater.inflate(getLayoutId(), container, false);
		mUnbinder = ButterKnife.bind(this, convertView);
		if (mPresenter == null) {
			// made again when the view comes back from the back stack, since onDestroyView released it
			mPresenter = initPresenter();
		}
		initView();
		return convertView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.t(getClass().getSimpleName()).d("OnViewCreated");
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after onAttach, so mContext is already set here.
		mPresenter = initPresenter();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public void onDestroyView() {
		// Bindings are released before the presenter is detached, and both are then nulled.
		if (mUnbinder != null) {
			mUnbinder.unbind();
			mUnbinder = null;
		}
		if (mPresenter != null) {
			mPresenter.detach();
			mPresenter = null;
		}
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
		Logger.t(getClass().getSimpleName()).d("onResume");
	}

}
