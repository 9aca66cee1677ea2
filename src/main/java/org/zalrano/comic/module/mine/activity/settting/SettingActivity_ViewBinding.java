/*
 * Connects SettingActivity's fields and click handling to the views in a layout root, and undoes
 * it on unbind. The constructor finds each of the seven view ids in source and stores it in the
 * matching activity field. The five clickable views also get a DebouncingOnClickListener that
 * forwards to the activity's onClick, while the two text views get only the field. unbind() works
 * once: it nulls the activity's fields, detaches the listeners and drops its own references, and a
 * second call throws.
 */
package org.zalrano.comic.module.mine.activity.settting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.zalrano.comic.R;

public class SettingActivity_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind(), which marks the bindings as cleared.
     */
    private SettingActivity target;

    /**
     * The clickable views are kept so unbind() can detach their listeners.
     */
    private View ivBackView;
    private View rlClearHistoryView;
    private View rlClearCacheView;
    private View rlCheckUpdateView;
    private View tvLogoutView;

    /**
     * Must be called on the UI thread. Each required lookup throws if its id is missing from
     * source or has the wrong type, so the layout has to contain all seven ids.
     */
    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        View view;
        // The description string ends up in the exception message when the view is missing, which
        // names the field and method that needed it.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener ignores a click that arrives before the previous click's
        // re-enable post has run, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_clear_history, "field 'mRlClearHistory' and method 'onClick'");
        target.mRlClearHistory = Utils.castView(view, R.id.rl_clear_history, "field 'mRlClearHistory'", RelativeLayout.class);
        rlClearHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_clear_cache, "field 'mRlClearCache' and method 'onClick'");
        target.mRlClearCache = Utils.castView(view, R.id.rl_clear_cache, "field 'mRlClearCache'", RelativeLayout.class);
        rlClearCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_check_update, "field 'mRlCheckUpdate' and method 'onClick'");
        target.mRlCheckUpdate = Utils.castView(view, R.id.rl_check_update, "field 'mRlCheckUpdate'", RelativeLayout.class);
        rlCheckUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These are display-only views: the lookup and the cast happen in one call, and no
        // listener is attached.
        target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
        target.mTvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'mTvCurrentVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_logout, "field 'mTvLogout' and method 'onClick'");
        target.mTvLogout = Utils.castView(view, R.id.tv_logout, "field 'mTvLogout'", TextView.class);
        tvLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // The null check makes unbind one-shot, because target is cleared right after it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields stops it from holding on to views from this layout after
        // unbinding.
        target.mIvBack = null;
        target.mRlClearHistory = null;
        target.mRlClearCache = null;
        target.mRlCheckUpdate = null;
        target.mTvCacheSize = null;
        target.mTvCurrentVersion = null;
        target.mTvLogout = null;

        // The listeners are removed from the views themselves, because each listener holds a
        // reference to target.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        rlClearHistoryView.setOnClickListener(null);
        rlClearHistoryView = null;
        rlClearCacheView.setOnClickListener(null);
        rlClearCacheView = null;
        rlCheckUpdateView.setOnClickListener(null);
        rlCheckUpdateView = null;
        tvLogoutView.setOnClickListener(null);
        tvLogoutView = null;
    }
}
