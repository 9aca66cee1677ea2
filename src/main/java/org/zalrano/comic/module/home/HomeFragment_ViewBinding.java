/*
 * Looks up the home fragment's five views by id in the inflated layout and assigns them to its
 * fields when constructed. Unbind nulls the same five fields and drops the fragment reference, and
 * calling it a second time throws.
 */
package org.zalrano.comic.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.zalrano.comic.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Every view is required: a missing id or a view of another type throws here, and the message
    // names the field.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRvHomeFragment = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRvHomeFragment'", RecyclerView.class);
    target.mLlLoadError = Utils.findRequiredViewAsType(source, R.id.ll_load_error, "field 'mLlLoadError'", LinearLayout.class);
    target.mIVLoadError = Utils.findRequiredViewAsType(source, R.id.iv_load_error, "field 'mIVLoadError'", ImageView.class);
    target.mTvErrorMessage = Utils.findRequiredViewAsType(source, R.id.tv_error_message, "field 'mTvErrorMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind fails at the null check
    // above.
    this.target = null;

    target.mRefreshLayout = null;
    target.mRvHomeFragment = null;
    target.mLlLoadError = null;
    target.mIVLoadError = null;
    target.mTvErrorMessage = null;
  }
}
