/*
 * Connects CategoryFragment's ten annotated fields to the views of its layout. The constructor
 * finds each view by id in the source view and casts it to the field's type. unbind sets all ten
 * back to null, so the fragment holds no views once its layout is gone. Each instance serves one
 * fragment and can be unbound once.
 */
package org.zalrano.comic.module.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.zalrano.comic.R;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  @UiThread
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    this.target = target;

    // Every lookup throws, naming the field, if the id is absent or the view's class does not
    // match, so a broken layout fails at bind time instead of at first use.
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlLoadError = Utils.findRequiredViewAsType(source, R.id.ll_load_error, "field 'mLlLoadError'", LinearLayout.class);
    target.mIVLoadError = Utils.findRequiredViewAsType(source, R.id.iv_load_error, "field 'mIVLoadError'", ImageView.class);
    target.mTvErrorMessage = Utils.findRequiredViewAsType(source, R.id.tv_error_message, "field 'mTvErrorMessage'", TextView.class);
    // The five banner views are required as well, so fragment_category must contain the ad banner
    // for binding to succeed.
    target.mRl_Root = Utils.findRequiredViewAsType(source, R.id.mobvista_banner_rl_root, "field 'mRl_Root'", RelativeLayout.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.mobvista_banner_iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvCta = Utils.findRequiredViewAsType(source, R.id.mobvista_banner_tv_cta, "field 'mTvCta'", TextView.class);
    target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.mobvista_banner_tv_title, "field 'mTvAppName'", TextView.class);
    target.mTvAppDesc = Utils.findRequiredViewAsType(source, R.id.mobvista_banner_tv_app_desc, "field 'mTvAppDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    // A second unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSearch = null;
    target.mRecyclerView = null;
    target.mLlLoadError = null;
    target.mIVLoadError = null;
    target.mTvErrorMessage = null;
    target.mRl_Root = null;
    target.mIvIcon = null;
    target.mTvCta = null;
    target.mTvAppName = null;
    target.mTvAppDesc = null;
  }
}
