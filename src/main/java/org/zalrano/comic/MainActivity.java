/*
 * Main screen: initView builds the four tab fragments once, gives them to a non-swipeable pager
 * through MainPagerAdapter and wires the bottom bar in both directions. A tab click jumps the
 * pager without animation. Every page change calls selectTab, which marks only the matching
 * bottom-bar item as selected. The offscreen limit covers every page, so all four fragments stay
 * attached. setBottomNavHidden lets a tab hide or show the bar.
 */
package org.zalrano.comic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.zalrano.comic.base.BaseActivity;
import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.base.LazyFragmentPagerAdapter;
import org.zalrano.comic.common.widget.NoScrollViewPager;
import org.zalrano.comic.module.bookshelf.BookShelfFragment;
import org.zalrano.comic.module.category.CategoryFragment;
import org.zalrano.comic.module.home.HomeFragment;
import org.zalrano.comic.module.mine.MineFragment;

/**
 * The four tabs (home, category, bookshelf, mine) over a pager that keeps all their views alive,
 * switched by the bottom bar.
 */
public class MainActivity extends BaseActivity<IBasePresenter> {

    /**
     * Bottom-bar item ids in pager order: index i here is page i of the adapter and of the
     * fragment list.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_category, R.id.tab_bookshelf, R.id.tab_mine};

    private NoScrollViewPager mViewPager;
    private View mBottomNav;

    @Override
    protected IBasePresenter initPresenter() {
        // The tabs have their own presenters.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        mBottomNav = findViewById(R.id.ll_bottom_nav);
        mViewPager = findViewById(R.id.view_pager);
        List<Fragment> fragments = Arrays.asList(
                new HomeFragment(),
                new CategoryFragment(),
                new BookShelfFragment(),
                new MineFragment());
        // BaseLazyFragment never makes its presenter again once its view is gone: keep all tabs.
        mViewPager.setScroll(false);
        // With 4 fragments the limit is 3, so every page other than the current one stays built.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        mViewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the bar in step for every page change, whether it comes from a bar click
                // or from code.
                selectTab(position);
            }
        });
        for (int i = 0; i < TAB_IDS.length; i++) {
            // A final copy of i for the lambda, which cannot capture the changing loop variable.
            final int position = i;
            findViewById(TAB_IDS[i]).setOnClickListener(v -> mViewPager.setCurrentItem(position, false));
        }
        // Marks the first tab by hand, because no page-change event announces the pager's starting
        // page 0.
        selectTab(0);
    }

    @Override
    protected void initData() {
    }

    private void selectTab(int position) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == position);
        }
    }

    /**
     * Hides the bottom bar while a tab edits its content (the bookshelf's manage mode).
     */
    public void setBottomNavHidden(boolean hidden) {
        // GONE rather than INVISIBLE, so the bar's space goes back to the layout.
        mBottomNav.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Serves the fixed list built in initView; positions match TAB_IDS.
     */
    private static class MainPagerAdapter extends LazyFragmentPagerAdapter {

        private final List<Fragment> fragments;

        MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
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
}
