/*
 * Builds and shows a centered confirm dialog with a title, a message and two buttons. Callers
 * first get an instance from getInstance, which also calls build, and then chain the setters.
 * build inflates the layout, binds the views and sizes the root to 70% of the screen width. The
 * setters store the texts and the click handlers. show copies every stored text onto the views
 * through bindData, then displays the dialog. The view fields are only set after build has run.
 */
package org.zalrano.comic.module.bookshelf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.zalrano.comic.R;

public class DeleteConfirmDialog {

    /**
     * Filled by DeleteConfirmDialog_ViewBinding when build calls ButterKnife.bind. They are null
     * until then, so every setter and show needs build to have run first.
     */
    @BindView(R.id.ll_dialog_root)
    LinearLayout mLlDialogRoot;
    @BindView(R.id.tv_dialog_title)
    TextView mTvDialogTitle;
    @BindView(R.id.tv_dialog_message)
    TextView mTvDialogMessage;
    @BindView(R.id.tv_negative_btn)
    TextView mTvNegativeBtn;
    @BindView(R.id.tv_positive_button)
    TextView mTvPositiveBtn;

    /**
     * Shared instance created under double-checked locking. Volatile makes the built object
     * visible to other threads. A call with another Context makes a new instance for it.
     */
    private volatile static DeleteConfirmDialog instance = null;
    /**
     * Used only in build, to turn the screen width into the dialog width.
     */
    private Display display;
    private Context context;
    private Dialog dialog;
    /**
     * These start empty and hold whatever the setters last stored. bindData writes them to the
     * views, so a text that was never set shows as empty.
     */
    private String title = "";
    private String message = "";
    private String negativeText = "";
    private String positiveText = "";

    /**
     * Only looks up the default display. The views and the Dialog do not exist until build is
     * called.
     */
    public DeleteConfirmDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public static DeleteConfirmDialog getInstance(Context context) {
        // The Context is compared by identity. A different Activity therefore gets a fresh
        // instance, while the same one reuses the dialog that was built before. The outer check
        // skips the lock on reuse, and the inner check stops two threads from both building.
        if (instance == null || instance.context != context) {
            synchronized (DeleteConfirmDialog.class) {
                if (instance == null || instance.context != context) {
                    instance = new DeleteConfirmDialog(context).build();
                }
            }
        }

        return instance;
    }

    /**
     * Each call inflates a new layout and creates a new Dialog. The bound fields and dialog then
     * point at the latest ones, and the earlier Dialog is no longer referenced here.
     */
    public DeleteConfirmDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_dialog, null);
        ButterKnife.bind(this, view);

        dialog = new Dialog(context, R.style.CommonDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets how strongly the screen behind the dialog is darkened, from 0 (none) to 1 (black).
        lp.dimAmount = 0.4f;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);

        ViewGroup.LayoutParams layoutParams = mLlDialogRoot.getLayoutParams();
        // The width is 70% of the display width, cut down to an int. For example, 1080 px gives
        // 756 px. The height then fits the content.
        layoutParams.width = (int) (display.getWidth() * 0.7);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLlDialogRoot.setLayoutParams(layoutParams);
        return this;
    }

    public DeleteConfirmDialog setTitle(String title) {
        // A null or empty title falls back to a fixed default. The message, negative and positive
        // texts do the same with their own defaults.
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        } else {
            this.title = "提醒";
        }
        mTvDialogTitle.setText(this.title);
        return this;
    }

    public DeleteConfirmDialog setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            this.message = message;
        } else {
            this.message = "确定要这么做吗?";
        }
        mTvDialogMessage.setText(this.message);
        return this;
    }

    /**
     * The label is only stored here. It reaches the view when show runs bindData.
     */
    public DeleteConfirmDialog setNegativeButton(String text, final View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            this.negativeText = text;
        } else {
            this.negativeText = context.getResources().getString(R.string.delete_dialog_negative);
        }

        // The caller's listener runs first, then the dialog always closes. A null listener makes
        // the button only close the dialog.
        mTvNegativeBtn.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick(view);
            }
            dialog.dismiss();
        });
        return this;
    }

    public DeleteConfirmDialog setPositiveButton(String text, final View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            this.positiveText = text;
        } else {
            this.positiveText = context.getResources().getString(R.string.delete_dialog_positive);
        }
        mTvPositiveBtn.setText(this.positiveText);

        mTvPositiveBtn.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick(view);
            }
            dialog.dismiss();
        });
        return this;
    }

    /**
     * Overwrites all four views from the stored fields, so the last values set before show are
     * what appear.
     */
    private void bindData() {
        mTvDialogTitle.setText(title);
        mTvDialogMessage.setText(message);
        mTvNegativeBtn.setText(negativeText);
        mTvPositiveBtn.setText(positiveText);
    }

    /**
     * Needs build to have run, since both bindData and dialog come from it.
     */
    public void show() {
        bindData();
        dialog.show();
    }

}
