/*
 * Looks up each required view of HomeMoreActivity in the given source view, writes it into the
 * matching activity field, and wires the back and ad-close views to closeActivity and closeAd. The
 * two clicked views are kept so that unbind can remove their listeners after clearing every field.
 */
package org.zalrano.comic.module.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.zalrano.comic.R;
import org.zalrano.comic.utils.StarLevelLayoutView;

/**
 * Binds HomeMoreActivity's views and its two click handlers. unbind() undoes the binding exactly once.
 */
public class HomeMoreActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value here marks the bindings as already
     * cleared.
     */
    private HomeMoreActivity target;

    /**
     * The back view is kept only so unbind can detach its click listener.
     */
    private View backView;

    private View adCloseView;

    @UiThread
    public HomeMoreActivity_ViewBinding(final HomeMoreActivity target, View source) {
        this.target = target;

        View view;
        // Fails at bind time if the layout lacks this view. The description names the field and
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'closeActivity'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        backView = view;
        // The debouncing listener filters rapid repeat clicks before it calls closeActivity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.closeActivity();
            }
        });
        // The remaining views need no listener, so each is found and cast in one call.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mLlEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'mLlEmptyView'", LinearLayout.class);
        target.mLl_Root = Utils.findRequiredViewAsType(source, R.id.mobvista_interstitial_ll_root, "field 'mLl_Root'", LinearLayout.class);
        target.mIvImage = Utils.findRequiredViewAsType(source, R.id.mobvista_interstitial_iv_image, "field 'mIvImage'", ImageView.class);
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.mobvista_interstitial_iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.mobvista_interstitial_iv_app_name, "field 'mTvAppName'", TextView.class);
        // Same pattern as the back view: the ad close view is bound to both the field and closeAd.
        view = Utils.findRequiredView(source, R.id.mobvista_interstitial_iv_close, "field 'mIvAdClose' and method 'closeAd'");
        target.mIvAdClose = Utils.castView(view, R.id.mobvista_interstitial_iv_close, "field 'mIvAdClose'", ImageView.class);
        adCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.closeAd();
            }
        });
        target.mStarLayout = Utils.findRequiredViewAsType(source, R.id.mobvista_interstitial_star, "field 'mStarLayout'", StarLevelLayoutView.class);
        target.mTvAppDesc = Utils.findRequiredViewAsType(source, R.id.mobvista_interstitial_tv_app_desc, "field 'mTvAppDesc'", TextView.class);
        target.mTvCta = Utils.findRequiredViewAsType(source, R.id.mobvista_interstitial_tv_cta, "field 'mTvCta'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeMoreActivity target = this.target;
        // A second unbind call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding its views after unbinding.
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mLlEmptyView = null;
        target.mLl_Root = null;
        target.mIvImage = null;
        target.mIvIcon = null;
        target.mTvAppName = null;
        target.mIvAdClose = null;
        target.mStarLayout = null;
        target.mTvAppDesc = null;
        target.mTvCta = null;

        // Detaching the listeners drops their hold on the activity through target.
        backView.setOnClickListener(null);
        backView = null;
        adCloseView.setOnClickListener(null);
        adCloseView = null;
    }
}
