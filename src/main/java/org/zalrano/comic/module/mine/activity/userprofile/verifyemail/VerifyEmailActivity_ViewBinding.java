/*
 * Connects VerifyEmailActivity's annotated view fields and its onClick method to the inflated
 * layout. The constructor looks up each required view by id, casts it and assigns it into the
 * activity, and gives the six clickable views a listener that forwards to target.onClick. unbind
 * reverses both steps, nulling the activity's fields and detaching the listeners so the views stop
 * referencing it. unbind may run only once per binding.
 */
package org.zalrano.comic.module.mine.activity.userprofile.verifyemail;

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

public class VerifyEmailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses this to detect a second call.
   */
  private VerifyEmailActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners even after the
   * activity's fields have been nulled.
   */
  private View viewCancel;

  private View viewOk;

  private View viewReloadCaptureStep1;

  private View viewReloadCaptureStep2;

  private View viewResendVerifyCode;

  private View viewChangeEmail;

  @UiThread
  public VerifyEmailActivity_ViewBinding(final VerifyEmailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into the activity field, stored for
    // unbind, then given its listener.
    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mTvEmail'", TextView.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    target.mIvCaptureStep1 = Utils.findRequiredViewAsType(source, R.id.iv_capture_step1, "field 'mIvCaptureStep1'", ImageView.class);
    target.mIvCaptureStep2 = Utils.findRequiredViewAsType(source, R.id.iv_capture_step2, "field 'mIvCaptureStep2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    viewCancel = view;
    // DebouncingOnClickListener passes one click and ignores further ones until the main thread
    // posts a reset, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOK' and method 'onClick'");
    target.mTvOK = Utils.castView(view, R.id.tv_ok, "field 'mTvOK'", TextView.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEtMail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtMail'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mEtCaptchaStep1 = Utils.findRequiredViewAsType(source, R.id.et_captcha_step1, "field 'mEtCaptchaStep1'", EditText.class);
    target.mEtCaptchaStep2 = Utils.findRequiredViewAsType(source, R.id.et_captcha_step2, "field 'mEtCaptchaStep2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_reload_capture_step1, "field 'mTvReloadCaptureStep1' and method 'onClick'");
    target.mTvReloadCaptureStep1 = Utils.castView(view, R.id.tv_reload_capture_step1, "field 'mTvReloadCaptureStep1'", TextView.class);
    viewReloadCaptureStep1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reload_capture_step2, "field 'mTvReloadCaptureStep2' and method 'onClick'");
    target.mTvReloadCaptureStep2 = Utils.castView(view, R.id.tv_reload_capture_step2, "field 'mTvReloadCaptureStep2'", TextView.class);
    viewReloadCaptureStep2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlVerifyEmailStep1 = Utils.findRequiredViewAsType(source, R.id.ll_verify_email_step1, "field 'mLlVerifyEmailStep1'", LinearLayout.class);
    target.mLlVerifyEmailStep2 = Utils.findRequiredViewAsType(source, R.id.ll_verify_email_step2, "field 'mLlVerifyEmailStep2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_resend_verify_code, "field 'mTvResendVerifyCode' and method 'onClick'");
    target.mTvResendVerifyCode = Utils.castView(view, R.id.tv_resend_verify_code, "field 'mTvResendVerifyCode'", TextView.class);
    viewResendVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_email, "field 'mTvChangeEmail' and method 'onClick'");
    target.mTvChangeEmail = Utils.castView(view, R.id.tv_change_email, "field 'mTvChangeEmail'", TextView.class);
    viewChangeEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlChangeEmail = Utils.findRequiredViewAsType(source, R.id.ll_change_email, "field 'mLlChangeEmail'", LinearLayout.class);
    target.mLlVerifyCodeReset = Utils.findRequiredViewAsType(source, R.id.ll_verify_code_reset, "field 'mLlVerifyCodeReset'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyEmailActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    target.mTvTitle = null;
    target.mTvEmail = null;
    target.mEtVerifyCode = null;
    target.mIvCaptureStep1 = null;
    target.mIvCaptureStep2 = null;
    target.mTvCancel = null;
    target.mTvOK = null;
    target.mEtMail = null;
    target.mEtPassword = null;
    target.mEtCaptchaStep1 = null;
    target.mEtCaptchaStep2 = null;
    target.mTvReloadCaptureStep1 = null;
    target.mTvReloadCaptureStep2 = null;
    target.mLlVerifyEmailStep1 = null;
    target.mLlVerifyEmailStep2 = null;
    target.mTvResendVerifyCode = null;
    target.mTvChangeEmail = null;
    target.mLlChangeEmail = null;
    target.mLlVerifyCodeReset = null;

    // Each listener is removed so the view no longer holds the activity through the anonymous
    // listener.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewReloadCaptureStep1.setOnClickListener(null);
    viewReloadCaptureStep1 = null;
    viewReloadCaptureStep2.setOnClickListener(null);
    viewReloadCaptureStep2 = null;
    viewResendVerifyCode.setOnClickListener(null);
    viewResendVerifyCode = null;
    viewChangeEmail.setOnClickListener(null);
    viewChangeEmail = null;
  }
}
