/*
 * Abstract base adapter that only passes the FragmentManager up to FragmentPagerAdapter, which
 * keeps each fragment in the manager once it has been made.
 */
package org.zalrano.comic.base;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter over fragments that stay in the FragmentManager: only the current page's fragment
 * gets setUserVisibleHint(true), so a BaseLazyFragment loads when it is shown. Subclasses give
 * getItem(int) and getCount().
 */
public abstract class LazyFragmentPagerAdapter extends FragmentPagerAdapter {

	public LazyFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}
}
