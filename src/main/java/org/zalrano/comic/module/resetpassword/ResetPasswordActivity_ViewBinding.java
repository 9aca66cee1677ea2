/*
 * Wires the reset-password activity to its layout. The constructor looks up each required view
 * under source, stores it in the matching activity field, and hooks four clickable views (cancel,
 * OK and the two captcha reload texts) to the activity's single onClick. Those four views are also
 * kept here so that unbind can detach their listeners. unbind then clears the activity's fields
 * and this object's own references. It can run only once: it nulls target, so a second call finds
 * it null and throws.
 */
package org.zalrano.comic.module.resetpassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.zalrano.comic.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which also marks this binding as already
   * cleared.
   */
  private ResetPasswordActivity target;

  /**
   * This and the next three fields hold the clickable views only so unbind can remove their click
   * listeners after the activity fields are nulled.
   */
  private View cancelView;

  private View okView;

  private View reloadStep1View;

  private View reloadStep2View;

  /**
   * Must run on the UI thread. source is the root under which every id is searched, and a missing
   * id or a wrong view type makes the required lookups fail rather than leave a null field.
   */
  @UiThread
  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLlInputEmail = Utils.findRequiredViewAsType(source, R.id.ll_input_email, "field 'mLlInputEmail'", LinearLayout.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    target.mLlChangePassword = Utils.findRequiredViewAsType(source, R.id.ll_change_password, "field 'mLlChangePassword'", LinearLayout.class);
    target.mEtConfirmCode = Utils.findRequiredViewAsType(source, R.id.et_confirm_code, "field 'mEtConfirmCode'", EditText.class);
    target.mEtNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'mEtNewPassword'", EditText.class);
    target.mEtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'mEtConfirmPassword'", EditText.class);
    View view;
    // Clickable views are fetched once as a plain View and then cast for the field, because the
    // same object must also receive the listener. The description string names both the field and
    // the method for the failure message.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, so quick double taps do not both
    // reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same onClick with the tapped view, so the activity must tell
        // them apart itself, for example by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOK' and method 'onClick'");
    target.mTvOK = Utils.castView(view, R.id.tv_ok, "field 'mTvOK'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtCaptchaStep1 = Utils.findRequiredViewAsType(source, R.id.et_captcha_step1, "field 'mEtCaptchaStep1'", EditText.class);
    target.mIvCaptureStep1 = Utils.findRequiredViewAsType(source, R.id.iv_capture_step1, "field 'mIvCaptureStep1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_reload_capture_step1, "field 'mTvReloadCaptureStep1' and method 'onClick'");
    target.mTvReloadCaptureStep1 = Utils.castView(view, R.id.tv_reload_capture_step1, "field 'mTvReloadCaptureStep1'", TextView.class);
    reloadStep1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtCaptchaStep2 = Utils.findRequiredViewAsType(source, R.id.et_captcha_step2, "field 'mEtCaptchaStep2'", EditText.class);
    target.mIvCaptureStep2 = Utils.findRequiredViewAsType(source, R.id.iv_capture_step2, "field 'mIvCaptureStep2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_reload_capture_step2, "field 'mTvReloadCaptureStep2' and method 'onClick'");
    target.mTvReloadCaptureStep2 = Utils.castView(view, R.id.tv_reload_capture_step2, "field 'mTvReloadCaptureStep2'", TextView.class);
    reloadStep2View = view;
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
    // Target is read into a local and cleared before any field is touched, so a second unbind
    // throws instead of running again.
    ResetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from holding views after unbind.
    target.mTvTitle = null;
    target.mLlInputEmail = null;
    target.mEtEmail = null;
    target.mLlChangePassword = null;
    target.mEtConfirmCode = null;
    target.mEtNewPassword = null;
    target.mEtConfirmPassword = null;
    target.mTvCancel = null;
    target.mTvOK = null;
    target.mEtCaptchaStep1 = null;
    target.mIvCaptureStep1 = null;
    target.mTvReloadCaptureStep1 = null;
    target.mEtCaptchaStep2 = null;
    target.mIvCaptureStep2 = null;
    target.mTvReloadCaptureStep2 = null;

    // Removing each listener drops the view's reference to the anonymous listener, which captures
    // the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
    reloadStep1View.setOnClickListener(null);
    reloadStep1View = null;
    reloadStep2View.setOnClickListener(null);
    reloadStep2View = null;
  }
}
