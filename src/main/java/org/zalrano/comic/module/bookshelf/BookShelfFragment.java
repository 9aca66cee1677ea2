/*
 * Shows favorites and history as two pages of a NoScrollViewPager tied to a SegmentTabLayout. Tab
 * taps and page swipes both update currentIndex and move the other control to match. The manage
 * button puts the current child into edit mode, hides the title bar and bottom navigation, and
 * locks paging. The children call back to restoreTitleBar, which undoes all of that. initView
 * fills fragments once, with favorite at index 0 and history at 1, and the titles array must use
 * the same order because tabs and pages share positions.
 */
package org.zalrano.comic.module.bookshelf;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import org.zalrano.comic.MainActivity;
import org.zalrano.comic.R;
import org.zalrano.comic.base.BaseLazyFragment;
import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.base.LazyFragmentPagerAdapter;
import org.zalrano.comic.common.widget.NoScrollViewPager;
import org.zalrano.comic.module.bookshelf.favorite.FavoriteFragment;
import org.zalrano.comic.module.bookshelf.history.HistoryFragment;

public class BookShelfFragment extends BaseLazyFragment {

	@BindView(R.id.stl_top_nav)
	SegmentTabLayout mStlTopNav;
	@BindView(R.id.viewPager)
	NoScrollViewPager mViewPager;
	@BindView(R.id.fl_title_bar)
	FrameLayout mFlTitleBar;
	@BindView(R.id.iv_nav_management)
	ImageView mIvNavManagement;

	/**
	 * Index here equals pager position and tab position; the adapter reads pages straight from
	 * this list.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<>();
	private int currentIndex = 0;
	private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabItems = new ArrayList<>();

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_bookshelf;
	}

	@Override
	protected void initView() {
		String[] titles = {
										getResources().getString(R.string.favorite),
										getResources().getString(R.string.history)
		};

		mStlTopNav.setTabData(titles);
		FavoriteFragment favoriteFragment = new FavoriteFragment();
		// Both children get a callback so that leaving edit mode in either page restores the
		// shared chrome.
		favoriteFragment.setBookShelfListener(() -> {
			restoreTitleBar();
		});
		fragments.add(favoriteFragment);
		HistoryFragment historyFragment = new HistoryFragment();
		historyFragment.setEditModeListener(() -> {
			restoreTitleBar();
		});
		fragments.add(historyFragment);

		mViewPager.setAdapter(new BookShelfPagerAdapter(getChildFragmentManager()));
		mViewPager.addOnPageChangeListener(pageChangeListener);
		// currentIndex starts at 0, so the favorite page opens first.
		mViewPager.setCurrentItem(currentIndex);
		mStlTopNav.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				currentIndex = position;
				mViewPager.setCurrentItem(currentIndex);
			}

			@Override
			public void onTabReselect(int position) {

			}
		});

		mIvNavManagement.setOnClickListener(v -> {
			enterManageMode();
		});
	}

	/**
	 * Edit mode is entered only when the current page holds at least one book; an empty shelf
	 * ignores the button. The cast requires the host activity to be MainActivity.
	 */
	private void enterManageMode() {
		if (fragments.get(currentIndex) instanceof HistoryFragment) {
			if (((HistoryFragment) fragments.get(currentIndex)).getBookCount() > 0) {
				mViewPager.setScroll(false);
				mFlTitleBar.setVisibility(View.GONE);
				((HistoryFragment) fragments.get(currentIndex)).setEditMode(true);
				((MainActivity) getActivity()).setBottomNavHidden(true);
			}
		} else if (fragments.get(currentIndex) instanceof FavoriteFragment) {
			if (((FavoriteFragment) fragments.get(currentIndex)).getFavoriteCount() > 0) {
				mViewPager.setScroll(false);
				mFlTitleBar.setVisibility(View.GONE);
				((FavoriteFragment) fragments.get(currentIndex)).setEditMode(true);
				((MainActivity) getActivity()).setBottomNavHidden(true);
			}
		}
	}

	private void restoreTitleBar() {
		mFlTitleBar.setVisibility(View.VISIBLE);
		mViewPager.setScroll(true);

		MainActivity activity = (MainActivity) getActivity();
		// The activity is captured before the delay, and the bottom navigation reappears 300 ms
		// later through a Handler on the calling thread's Looper.
		new Handler().postDelayed(() -> activity.setBottomNavHidden(false), 300);
	}


	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the tab strip and currentIndex in step when the page changes by swiping.
			currentIndex = position;
			mStlTopNav.setCurrentTab(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	@Override
	protected IBasePresenter initPresenter() {
		// The shelf has no presenter of its own; its children load their own data.
		return null;
	}

	@Override
	public void showLoading(String msg) {

	}

	@Override
	public void hideLoading() {

	}

	private class BookShelfPagerAdapter extends LazyFragmentPagerAdapter {

		public BookShelfPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	public interface ScrollRestoreCallback {
		void onRestore();
	}
}
