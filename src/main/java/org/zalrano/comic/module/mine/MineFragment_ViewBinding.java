/*
 * Wires MineFragment's views and click handlers to a layout root, and undoes that on unbind. The
 * constructor finds each required view by id, casts it into the fragment's field, and attaches
 * debouncing click listeners that call onClick or saveQr. The four views that carry listeners are
 * kept in fields so unbind can detach them. unbind may run once; a second call throws.
 */
package org.zalrano.comic.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.zalrano.comic.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View loginView;

  private View navEditView;

  private View saveQrView;

  private View navSettingView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is absent from the layout, so
    // a renamed id fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'mTvLogin' and method 'onClick'");
    target.mTvLogin = Utils.castView(view, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    loginView = view;
    // DebouncingOnClickListener ignores clicks arriving in quick succession, so a double tap does
    // not start the same activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickName'", TextView.class);
    target.mTvPromoteCode = Utils.findRequiredViewAsType(source, R.id.tv_promote_code, "field 'mTvPromoteCode'", TextView.class);
    target.mLlAccountInfo = Utils.findRequiredViewAsType(source, R.id.ll_account_info, "field 'mLlAccountInfo'", LinearLayout.class);
    target.mIvProfilePhoto = Utils.findRequiredViewAsType(source, R.id.iv_profile_photo, "field 'mIvProfilePhoto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_nav_edit, "field 'mIvNavEdit' and method 'onClick'");
    target.mIvNavEdit = Utils.castView(view, R.id.iv_nav_edit, "field 'mIvNavEdit'", ImageView.class);
    navEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_qr, "field 'mTvSaveQr' and method 'saveQr'");
    target.mTvSaveQr = Utils.castView(view, R.id.tv_save_qr, "field 'mTvSaveQr'", TextView.class);
    saveQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveQr(p0);
      }
    });
    // The settings icon gets only a listener; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_nav_setting, "method 'onClick'");
    navSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLogin = null;
    target.mTvNickName = null;
    target.mTvPromoteCode = null;
    target.mLlAccountInfo = null;
    target.mIvProfilePhoto = null;
    target.mIvNavEdit = null;
    target.mTvSaveQr = null;

    // Removing the listeners means the views no longer hold references back to the fragment after
    // unbind.
    loginView.setOnClickListener(null);
    loginView = null;
    navEditView.setOnClickListener(null);
    navEditView = null;
    saveQrView.setOnClickListener(null);
    saveQrView = null;
    navSettingView.setOnClickListener(null);
    navSettingView = null;
  }
}
