package org.zalrano.comic.base;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter over fragments that stay in the FragmentManager (like FragmentPagerAdapter): a
 * page's fragment comes from getItem the first time the page is needed, is found again by its tag
 * afterwards, and leaving the pager's offscreen range only detaches it. Only the current page's
 * fragment gets setUserVisibleHint(true), so a BaseLazyFragment loads when it is shown rather than
 * when it is created. Subclasses give getItem(int) and getCount().
 */
public abstract class LazyFragmentPagerAdapter extends PagerAdapter {

	private final FragmentManager mFragmentManager;
	private FragmentTransaction mCurTransaction = null;
	private Fragment mCurrentPrimaryItem = null;

	public LazyFragmentPagerAdapter(FragmentManager fm) {
		mFragmentManager = fm;
	}

	/**
	 * The fragment for a page; called once per page while its fragment is in the manager.
	 */
	public abstract Fragment getItem(int position);

	/**
	 * Identifies a page's fragment (part of its tag); the position by default.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void startUpdate(ViewGroup container) {
		if (container.getId() == View.NO_ID) {
			throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}
		String tag = makeFragmentName(container.getId(), getItemId(position));
		Fragment fragment = mFragmentManager.findFragmentByTag(tag);
		if (fragment != null) {
			mCurTransaction.attach(fragment);
		} else {
			fragment = getItem(position);
			mCurTransaction.add(container.getId(), fragment, tag);
		}
		if (fragment != mCurrentPrimaryItem) {
			// not shown yet: no menu, not visible to the user
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}
		// detached, not removed: the fragment keeps its state and comes back by its tag
		mCurTransaction.detach((Fragment) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != mCurrentPrimaryItem) {
			if (mCurrentPrimaryItem != null) {
				mCurrentPrimaryItem.setMenuVisibility(false);
				mCurrentPrimaryItem.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			mCurrentPrimaryItem = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (mCurTransaction != null) {
			// at once, so the pages' views exist when the pager lays them out
			mCurTransaction.commitNowAllowingStateLoss();
			mCurTransaction = null;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	private static String makeFragmentName(int viewId, long id) {
		return "android:switcher:" + viewId + ":" + id;
	}
}
