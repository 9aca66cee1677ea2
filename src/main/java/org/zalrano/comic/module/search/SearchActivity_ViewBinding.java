/*
 * Binds the search screen's views to fields of SearchActivity with Butter Knife and hooks up three
 * click handlers. The constructor looks up every view by id under source, casts it to the field's
 * type and assigns it to the activity. The back arrow and the cancel text both call closeActivity,
 * and the ad close icon calls closeAd. unbind reverses all of this once: it nulls the fields and
 * removes the three listeners through the views saved for that purpose.
 */
package org.zalrano.comic.module.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.zalrano.comic.R;
import org.zalrano.comic.utils.StarLevelLayoutView;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;
    /**
     * Kept only so unbind can remove the click listeners attached in the constructor; the other
     * views are reached through the activity's fields.
     */
    private View ivBackView;
    private View tvSearchCancelView;
    private View ivAdCloseView;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        // Stored so unbind can clear the same activity's fields and can tell whether it has
        // already run.
        this.target = target;

        target.mRlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'mRlTitleBar'", RelativeLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        View view;
        // The plain View is fetched first because it is needed twice, once cast into the field and
        // once for the listener; the description string names both the field and the method for
        // the error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'closeActivity'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        ivBackView = view;
        // The listener captures the constructor's target parameter, not this.target, so it keeps
        // calling closeActivity until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeActivity();
            }
        });
        target.mLLRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mLLRootView'", LinearLayout.class);
        target.mLLSearchTitle = Utils.findRequiredViewAsType(source, R.id.ll_search_title, "field 'mLLSearchTitle'", LinearLayout.class);
        target.mEtKeywords = Utils.findRequiredViewAsType(source, R.id.et_search_keywords, "field 'mEtKeywords'", EditText.class);
        // The cancel text and the back arrow share closeActivity, so both leave the screen the
        // same way.
        view = Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'mTvSearchCancel' and method 'closeActivity'");
        target.mTvSearchCancel = Utils.castView(view, R.id.tv_search_cancel, "field 'mTvSearchCancel'", TextView.class);
        tvSearchCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeActivity();
            }
        });
        target.mRvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'mRvSearchResult'", RecyclerView.class);
        target.mLLFavoriteTags = Utils.findRequiredViewAsType(source, R.id.ll_favorite_tags, "field 'mLLFavoriteTags'", LinearLayout.class);
        target.mTFLFavoriteTags = Utils.findRequiredViewAsType(source, R.id.flex_tag, "field 'mTFLFavoriteTags'", FlexboxLayout.class);
        target.mSrlSearchResult = Utils.findRequiredViewAsType(source, R.id.srl_search_result, "field 'mSrlSearchResult'", SmartRefreshLayout.class);
        target.mViewEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'mViewEmpty'", LinearLayout.class);
        // The remaining views belong to an ad layout inside the activity; they are all required,
        // so the layout must contain every one of these ids.
        target.mLl_Root = Utils.findRequiredViewAsType(source, R.id.mobvista_interstitial_ll_root, "field 'mLl_Root'", LinearLayout.class);
        target.mIvImage = Utils.findRequiredViewAsType(source, R.id.mobvista_interstitial_iv_image, "field 'mIvImage'", ImageView.class);
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.mobvista_interstitial_iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.mobvista_interstitial_iv_app_name, "field 'mTvAppName'", TextView.class);
        // Same pattern as the back arrow, but this listener calls closeAd.
        view = Utils.findRequiredView(source, R.id.mobvista_interstitial_iv_close, "field 'mIvAdClose' and method 'closeAd'");
        target.mIvAdClose = Utils.castView(view, R.id.mobvista_interstitial_iv_close, "field 'mIvAdClose'", ImageView.class);
        ivAdCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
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
        // Reading and clearing this.target first makes a second unbind throw instead of touching
        // views that were already released.
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its view tree.
        target.mRlTitleBar = null;
        target.mTvTitle = null;
        target.mIvBack = null;
        target.mLLRootView = null;
        target.mLLSearchTitle = null;
        target.mEtKeywords = null;
        target.mTvSearchCancel = null;
        target.mRvSearchResult = null;
        target.mLLFavoriteTags = null;
        target.mTFLFavoriteTags = null;
        target.mSrlSearchResult = null;
        target.mViewEmpty = null;
        target.mLl_Root = null;
        target.mIvImage = null;
        target.mIvIcon = null;
        target.mTvAppName = null;
        target.mIvAdClose = null;
        target.mStarLayout = null;
        target.mTvAppDesc = null;
        target.mTvCta = null;

        // Each listener holds the activity, so it is detached here before the saved view is
        // dropped.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvSearchCancelView.setOnClickListener(null);
        tvSearchCancelView = null;
        ivAdCloseView.setOnClickListener(null);
        ivAdCloseView = null;
    }
}
