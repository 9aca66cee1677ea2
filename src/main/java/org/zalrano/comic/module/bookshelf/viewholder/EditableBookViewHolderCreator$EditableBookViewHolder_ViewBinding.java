/*
 * Binds the four views of an editable book row into EditableBookViewHolder and clears them again.
 * The constructor looks up each id in the row's root view and stores the view in the holder's
 * field. unbind sets those fields back to null, and it works only once because it drops the target
 * reference on the first call.
 */
package org.zalrano.comic.module.bookshelf.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.zalrano.comic.R;
import org.zalrano.comic.utils.MediaImageView;

public class EditableBookViewHolderCreator$EditableBookViewHolder_ViewBinding implements Unbinder {
  private EditableBookViewHolderCreator.EditableBookViewHolder target;

  @UiThread
  public EditableBookViewHolderCreator$EditableBookViewHolder_ViewBinding(EditableBookViewHolderCreator.EditableBookViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws at once if the layout lacks the id or has a view of another
    // type, so a layout change fails here rather than later as a null field.
    target.mTvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'mTvBookTitle'", TextView.class);
    target.mIvBook = Utils.findRequiredViewAsType(source, R.id.iv_book, "field 'mIvBook'", MediaImageView.class);
    target.mTvBookIntro = Utils.findRequiredViewAsType(source, R.id.tv_book_intro, "field 'mTvBookIntro'", TextView.class);
    target.mIvSelectIcon = Utils.findRequiredViewAsType(source, R.id.iv_select_icon, "field 'mIvSelectIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditableBookViewHolderCreator.EditableBookViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind reaches the check above and throws
    // instead of passing quietly.
    this.target = null;

    target.mTvBookTitle = null;
    target.mIvBook = null;
    target.mTvBookIntro = null;
    target.mIvSelectIcon = null;
  }
}
