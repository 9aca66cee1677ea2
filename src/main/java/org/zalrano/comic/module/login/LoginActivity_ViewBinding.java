/*
 * Connects LoginActivity's view fields and its click handler to the views under a given root, and
 * undoes this on unbind. The constructor looks up each view by id and fails with a message naming
 * the field if the view is missing or of the wrong type. It gives the five clickable views a
 * debouncing listener that forwards to LoginActivity.onClick. Those five views are also kept here
 * so that unbind can detach their listeners.
 */
package org.zalrano.comic.module.login;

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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private LoginActivity target;

  /**
   * Clickable views kept only so that unbind can clear their listeners.
   */
  private View backView;
  private View forgetPasswordView;
  private View loginView;
  private View registerView;
  private View reloadCaptureView;

  /**
   * Runs on the UI thread and needs the layout already inflated under source, because every lookup
   * is required and throws when an id is absent.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);

    // One local is reused for each clickable view: findRequiredView locates it, castView checks
    // its type for the field, and the same object receives the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, which forwards
    // the clicked view so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mLlInputArea = Utils.findRequiredViewAsType(source, R.id.ll_input_area, "field 'mLlInputArea'", LinearLayout.class);

    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'mTvForgetPwd' and method 'onClick'");
    target.mTvForgetPwd = Utils.castView(view, R.id.tv_forget_password, "field 'mTvForgetPwd'", TextView.class);
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_login, "field 'mTvLogin' and method 'onClick'");
    target.mTvLogin = Utils.castView(view, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_register, "field 'mTvRegister' and method 'onClick'");
    target.mTvRegister = Utils.castView(view, R.id.tv_register, "field 'mTvRegister'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Looked up without a cast because the field is a plain View.
    target.mTopView = Utils.findRequiredView(source, R.id.top_view, "field 'mTopView'");
    target.mLlInputRoot = Utils.findRequiredViewAsType(source, R.id.ll_input_root, "field 'mLlInputRoot'", LinearLayout.class);
    target.mLLVerifyCode = Utils.findRequiredViewAsType(source, R.id.ll_verify_code, "field 'mLLVerifyCode'", LinearLayout.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verifycode, "field 'mEtVerifyCode'", EditText.class);
    target.mIvCapture = Utils.findRequiredViewAsType(source, R.id.iv_capture, "field 'mIvCapture'", ImageView.class);

    view = Utils.findRequiredView(source, R.id.tv_reload_capture, "field 'mTvReloadCapture' and method 'onClick'");
    target.mTvReloadCapture = Utils.castView(view, R.id.tv_reload_capture, "field 'mTvReloadCapture'", TextView.class);
    reloadCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears target first so that a repeated call throws IllegalStateException, then nulls every
   * bound field and detaches all five listeners so the views stop calling into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvBack = null;
    target.mEtEmail = null;
    target.mEtPassword = null;
    target.mLlInputArea = null;
    target.mTvForgetPwd = null;
    target.mTvLogin = null;
    target.mTvRegister = null;
    target.mTopView = null;
    target.mLlInputRoot = null;
    target.mLLVerifyCode = null;
    target.mEtVerifyCode = null;
    target.mIvCapture = null;
    target.mTvReloadCapture = null;

    backView.setOnClickListener(null);
    backView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    reloadCaptureView.setOnClickListener(null);
    reloadCaptureView = null;
  }
}
