/*
 * Shows a centered, dimmed dialog where the user types an invite code, checks its format and hands
 * a valid code to a listener. build inflates the layout, binds the four views and creates the
 * dialog, so it must run before setConfirmListener, setCancelListener or show, which all use those
 * views or the dialog. The setters return this so calls can be chained.
 */
package org.zalrano.comic.module.mine.activity.userprofile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.zalrano.comic.R;
import org.zalrano.comic.common.utils.RegexUtil;

public class InviterCodeDialog {
  private static volatile InviterCodeDialog instance = null;

  private Context context;

  private Dialog dialog;

  @BindView(R.id.ll_dialog_root)
  LinearLayout mLlDialogRoot;

  @BindView(R.id.tv_negative_btn)
  TextView mTvNegativeBtn;

  @BindView(R.id.tv_positive_button)
  TextView mTvPositiveBtn;

  @BindView(R.id.et_inviter_code)
  EditText mEtInviterCode;

  private Display display;

  public InviterCodeDialog(Context context) {
    this.context = context;
    WindowManager windowManager = (WindowManager) context
        .getSystemService(Context.WINDOW_SERVICE);
    display = windowManager.getDefaultDisplay();
  }

  public InviterCodeDialog build() {
    View view = LayoutInflater.from(context)
        .inflate(R.layout.dialog_inviter_code, null);
    ButterKnife.bind(this, view);

    dialog = new Dialog(context, R.style.CommonDialog);
    dialog.setContentView(view);

    Window dialogWindow = dialog.getWindow();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    // Dims the screen behind the dialog to 40% black.
    lp.dimAmount = 0.4f;
    dialogWindow.setAttributes(lp);
    dialogWindow.setGravity(Gravity.CENTER);
    dialogWindow.setAttributes(lp);

    ViewGroup.LayoutParams lpDialog = mLlDialogRoot.getLayoutParams();
    // Width is 70% of the display width, so a 1080-pixel-wide display gives 756 pixels; height
    // follows the content.
    lpDialog.width = (int) (display.getWidth() * 0.7);
    lpDialog.height = LinearLayout.LayoutParams.WRAP_CONTENT;
    mLlDialogRoot.setLayoutParams(lpDialog);

    return this;
  }

  public InviterCodeDialog setConfirmListener(InviterCodeListener listener) {
    mTvPositiveBtn.setOnClickListener(view -> {
        // With no listener the tap does nothing and the dialog stays open.
        if (listener != null) {
          String code  = mEtInviterCode.getText().toString().trim();
          // Input is trimmed first; a code the pattern rejects, which allows letters and the
          // digits 2 to 9 in runs of six or more, only shows a toast and leaves the dialog open
          // for another try.
          if (!RegexUtil.isMatch("[2-9A-Za-z]{6,}",code)) {
            Toast.makeText(context,context.getResources()
                  .getString(R.string.error_friend_code),Toast.LENGTH_SHORT).show();
          } else {
            // Characters easily mistaken for one another are not valid in a code
            if (code.contains("I") || code.contains("O") || code.contains("1") || code.contains("0")) {
              Toast.makeText(context,context.getResources()
                      .getString(R.string.error_friend_code),Toast.LENGTH_SHORT).show();
            } else {
              // The listener runs before dismissal, so it is called while the dialog is still
              // open.
              listener.onConfirm(code);
              dialog.dismiss();
            }
          }
        }

    });
    return this;
  }

  public InviterCodeDialog setCancelListener(View.OnClickListener listener) {
    mTvNegativeBtn.setOnClickListener(view -> {
        if (listener != null) {
          listener.onClick(view);
        }
        // Cancel always closes the dialog, whether or not a listener was given.
        dialog.dismiss();
    });
    return this;
  }


  public void show() {
    dialog.show();
  }

  public interface InviterCodeListener {
    void onConfirm(String code);
  }
}
