/*
 * Looks up the invite code dialog's four views by id in the inflated layout and stores them on the
 * dialog's fields; unbind clears them again.
 */
package org.zalrano.comic.module.mine.activity.userprofile.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.zalrano.comic.R;

public class InviterCodeDialog_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private InviterCodeDialog target;

  @UiThread
  public InviterCodeDialog_ViewBinding(InviterCodeDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.mLlDialogRoot = Utils.findRequiredViewAsType(source, R.id.ll_dialog_root, "field 'mLlDialogRoot'", LinearLayout.class);
    target.mTvNegativeBtn = Utils.findRequiredViewAsType(source, R.id.tv_negative_btn, "field 'mTvNegativeBtn'", TextView.class);
    target.mTvPositiveBtn = Utils.findRequiredViewAsType(source, R.id.tv_positive_button, "field 'mTvPositiveBtn'", TextView.class);
    target.mEtInviterCode = Utils.findRequiredViewAsType(source, R.id.et_inviter_code, "field 'mEtInviterCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviterCodeDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlDialogRoot = null;
    target.mTvNegativeBtn = null;
    target.mTvPositiveBtn = null;
    target.mEtInviterCode = null;
  }
}
