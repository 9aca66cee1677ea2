package org.zalrano.comic.module.mine.activity.settting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import org.zalrano.comic.R;

/**
 * Binds the settings views to the activity fields and forwards their clicks to
 * SettingActivity.onClick.
 */
public class SettingActivity_ViewBinding implements Unbinder
{
    /**
     * Set to null by a(), which marks the bindings as cleared.
     */
    private SettingActivity target;

    /**
     * The clickable views are kept so a() can detach their listeners.
     */
    private View ivBackView;
    private View rlClearHistoryView;
    private View rlClearCacheView;
    private View rlCheckUpdateView;
    private View tvLogoutView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        View view;
        // The first lookup finds the view in source. The second checks it against the field's
        // type, and the string names the field in any error.
        view = b_2.a(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = b_2.b(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        ivBackView = view;
        // Each listener holds the activity and passes every click to the one onClick switch, which
        // tells the views apart by id.
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
        view = b_2.a(source, R.id.rl_clear_history, "field 'mRlClearHistory' and method 'onClick'");
        target.mRlClearHistory = b_2.b(view, R.id.rl_clear_history, "field 'mRlClearHistory'", RelativeLayout.class);
        rlClearHistoryView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
        view = b_2.a(source, R.id.rl_clear_cache, "field 'mRlClearCache' and method 'onClick'");
        target.mRlClearCache = b_2.b(view, R.id.rl_clear_cache, "field 'mRlClearCache'", RelativeLayout.class);
        rlClearCacheView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
        view = b_2.a(source, R.id.rl_check_update, "field 'mRlCheckUpdate' and method 'onClick'");
        target.mRlCheckUpdate = b_2.b(view, R.id.rl_check_update, "field 'mRlCheckUpdate'", RelativeLayout.class);
        rlCheckUpdateView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
        // These two views only get fields and take no clicks, so no view is kept for them.
        target.mTvCacheSize = b_2.a(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
        target.mTvCurrentVersion = b_2.a(source, R.id.tv_current_version, "field 'mTvCurrentVersion'", TextView.class);
        view = b_2.a(source, R.id.tv_logout, "field 'mTvLogout' and method 'onClick'");
        target.mTvLogout = b_2.b(view, R.id.tv_logout, "field 'mTvLogout'", TextView.class);
        tvLogoutView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void a() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mRlClearHistory = null;
        target.mRlClearCache = null;
        target.mRlCheckUpdate = null;
        target.mTvCacheSize = null;
        target.mTvCurrentVersion = null;
        target.mTvLogout = null;

        // Removing the listeners stops the views from keeping the activity reachable after the
        // bindings are cleared.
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
