/*
 * Connects FavoriteFragment's annotated view fields to the fragment layout, as ButterKnife
 * generates it. The constructor finds each of the eleven views by id, casts it to its field type
 * and assigns it. unbind nulls the same fields and drops the target reference. The fragment's code
 * reads these fields, so they must stay in step with the @BindView ids there. Adding a bound view
 * means a matching lookup here and a matching null in unbind.
 */
package org.zalrano.comic.module.bookshelf.favorite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.zalrano.comic.R;

public class FavoriteFragment_ViewBinding implements Unbinder {
    private FavoriteFragment target;

    @UiThread
    public FavoriteFragment_ViewBinding(FavoriteFragment target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view has another type. The quoted
        // field name appears in that error.
        target.mRvFavoriteBook = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRvFavoriteBook'", RecyclerView.class);
        target.mTvNoFavorite = Utils.findRequiredViewAsType(source, R.id.tv_no_favorite, "field 'mTvNoFavorite'", TextView.class);
        target.mSrlRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSrlRefreshLayout'", SmartRefreshLayout.class);
        target.mFlDeleteBar = Utils.findRequiredViewAsType(source, R.id.fl_delete_bar, "field 'mFlDeleteBar'", FrameLayout.class);
        target.mRlEditModeBar = Utils.findRequiredViewAsType(source, R.id.rl_edit_mode_bar, "field 'mRlEditModeBar'", RelativeLayout.class);
        target.mTvEditModeClose = Utils.findRequiredViewAsType(source, R.id.tv_edit_mode_close, "field 'mTvEditModeClose'", TextView.class);
        target.mTvEditModeTitle = Utils.findRequiredViewAsType(source, R.id.tv_edit_mode_title, "field 'mTvEditModeTitle'", TextView.class);
        target.mTvDeleteButton = Utils.findRequiredViewAsType(source, R.id.tv_delete_button, "field 'mTvDeleteButton'", TextView.class);
        target.mLlDeleteButton = Utils.findRequiredViewAsType(source, R.id.ll_delete_button, "field 'mLlDeleteButton'", LinearLayout.class);
        target.mIvDeleteButton = Utils.findRequiredViewAsType(source, R.id.iv_delete_button, "field 'mIvDeleteButton'", ImageView.class);
        target.mTvEditModeSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_edit_mode_select_all, "field 'mTvEditModeSelectAll'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FavoriteFragment target = this.target;
        // The first unbind clears target, so calling it again throws instead of nulling the fields
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRvFavoriteBook = null;
        target.mTvNoFavorite = null;
        target.mSrlRefreshLayout = null;
        target.mFlDeleteBar = null;
        target.mRlEditModeBar = null;
        target.mTvEditModeClose = null;
        target.mTvEditModeTitle = null;
        target.mTvDeleteButton = null;
        target.mLlDeleteButton = null;
        target.mIvDeleteButton = null;
        target.mTvEditModeSelectAll = null;
    }
}
