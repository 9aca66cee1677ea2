/*
 * Looks up the fragment's four bound views in the given root: the tab layout, the pager, the title
 * bar and the manage icon. It then assigns them to the fragment's package-private fields. unbind
 * sets all four to null and drops the fragment reference.
 */
package org.zalrano.comic.module.bookshelf;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;

import org.zalrano.comic.R;
import org.zalrano.comic.common.widget.NoScrollViewPager;

public class BookShelfFragment_ViewBinding implements Unbinder {
  private BookShelfFragment target;

  @UiThread
  public BookShelfFragment_ViewBinding(BookShelfFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not of the stated class, and the
    // message names the field that failed.
    target.mStlTopNav = Utils.findRequiredViewAsType(source, R.id.stl_top_nav, "field 'mStlTopNav'", SegmentTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mFlTitleBar = Utils.findRequiredViewAsType(source, R.id.fl_title_bar, "field 'mFlTitleBar'", FrameLayout.class);
    target.mIvNavManagement = Utils.findRequiredViewAsType(source, R.id.iv_nav_management, "field 'mIvNavManagement'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookShelfFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStlTopNav = null;
    target.mViewPager = null;
    target.mFlTitleBar = null;
    target.mIvNavManagement = null;
  }
}
