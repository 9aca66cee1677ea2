/*
 * Connects DeleteConfirmDialog's annotated view fields to the inflated layout, as ButterKnife
 * generates it. The constructor finds each view by id and casts it into the matching field. unbind
 * clears those fields and the reference to the target. The dialog's build step creates this
 * binding through ButterKnife.bind.
 */
package org.zalrano.comic.module.bookshelf.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.zalrano.comic.R;

public class DeleteConfirmDialog_ViewBinding implements Unbinder {
    private DeleteConfirmDialog target;

    @UiThread
    public DeleteConfirmDialog_ViewBinding(DeleteConfirmDialog target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view is not of the given type. The
        // quoted field name is used in that error message.
        target.mLlDialogRoot = Utils.findRequiredViewAsType(source, R.id.ll_dialog_root, "field 'mLlDialogRoot'", LinearLayout.class);
        target.mTvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'mTvDialogTitle'", TextView.class);
        target.mTvDialogMessage = Utils.findRequiredViewAsType(source, R.id.tv_dialog_message, "field 'mTvDialogMessage'", TextView.class);
        target.mTvNegativeBtn = Utils.findRequiredViewAsType(source, R.id.tv_negative_btn, "field 'mTvNegativeBtn'", TextView.class);
        target.mTvPositiveBtn = Utils.findRequiredViewAsType(source, R.id.tv_positive_button, "field 'mTvPositiveBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeleteConfirmDialog target = this.target;
        // target is cleared on the first unbind, so a second call lands here and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLlDialogRoot = null;
        target.mTvDialogTitle = null;
        target.mTvDialogMessage = null;
        target.mTvNegativeBtn = null;
        target.mTvPositiveBtn = null;
    }
}
