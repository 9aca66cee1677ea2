/*
 * Wires the user profile screen's views into its activity. The constructor looks up each view by
 * id in the given root, casts it to the field's type and stores it on the target. Five of the
 * views get click listeners that all forward to the target's single onClick. Those five views are
 * also kept here so that unbind can detach their listeners after clearing every view field; unbind
 * may run only once, after which the target holds no view references.
 */
package org.zalrano.comic.module.mine.activity.userprofile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.zalrano.comic.R;

public class UserProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private UserProfileActivity target;

  /**
   * This and the next four fields hold clicked views only so that unbind can remove their
   * listeners.
   */
  private View inviterCodeView;

  private View cancelView;

  private View saveView;

  private View emailView;

  private View profilePhotoView;

  @UiThread
  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup throw, with the quoted text naming
    // the field in the message, so the layout must contain every id used here.
    target.mIvProfilePhoto = Utils.findRequiredViewAsType(source, R.id.iv_profile_photo, "field 'mIvProfilePhoto'", ImageView.class);
    target.mEtNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'mEtNickName'", EditText.class);
    target.mRlInviterCode = Utils.findRequiredViewAsType(source, R.id.rl_inviter_code, "field 'mRlInviterCode'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_inviter_code, "field 'mTvInviterCode' and method 'onClick'");
    target.mTvInviterCode = Utils.castView(view, R.id.tv_inviter_code, "field 'mTvInviterCode'", TextView.class);
    inviterCodeView = view;
    // The debouncing listener ignores further clicks until a posted re-enable runs, so a quick
    // double tap reaches onClick once; the clicked view is passed through so onClick can tell the
    // buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onClick'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_email, "field 'mRlEmail' and method 'onClick'");
    target.mRlEmail = Utils.castView(view, R.id.rl_email, "field 'mRlEmail'", RelativeLayout.class);
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mTvEmail'", TextView.class);
    target.mTvEmailStatus = Utils.findRequiredViewAsType(source, R.id.tv_email_status, "field 'mTvEmailStatus'", TextView.class);
    // The photo row has no field on the target; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.rl_profile_photo, "method 'onClick'");
    profilePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileActivity target = this.target;
    // Rejects a second call, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvProfilePhoto = null;
    target.mEtNickName = null;
    target.mRlInviterCode = null;
    target.mTvInviterCode = null;
    target.mTvCancel = null;
    target.mTvSave = null;
    target.mRlEmail = null;
    target.mTvEmail = null;
    target.mTvEmailStatus = null;

    // Detaching the listeners stops the views from keeping the anonymous classes, and through them
    // the target, reachable.
    inviterCodeView.setOnClickListener(null);
    inviterCodeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    emailView.setOnClickListener(null);
    emailView = null;
    profilePhotoView.setOnClickListener(null);
    profilePhotoView = null;
  }
}
