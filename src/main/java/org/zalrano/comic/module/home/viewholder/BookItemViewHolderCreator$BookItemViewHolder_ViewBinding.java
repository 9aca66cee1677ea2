/*
 * Binds BookItemViewHolder's three view fields to their views in the item layout and clears them
 * again on unbind.
 */
package org.zalrano.comic.module.home.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.zalrano.comic.R;
import org.zalrano.comic.utils.MediaImageView;

public class BookItemViewHolderCreator$BookItemViewHolder_ViewBinding implements Unbinder {
  private BookItemViewHolderCreator.BookItemViewHolder target;

  @UiThread
  public BookItemViewHolderCreator$BookItemViewHolder_ViewBinding(BookItemViewHolderCreator.BookItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the quoted
    // field in the message.
    target.mTvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'mTvBookTitle'", TextView.class);
    target.mIvBook = Utils.findRequiredViewAsType(source, R.id.iv_book, "field 'mIvBook'", MediaImageView.class);
    target.mTvBookIntro = Utils.findRequiredViewAsType(source, R.id.tv_book_intro, "field 'mTvBookIntro'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookItemViewHolderCreator.BookItemViewHolder target = this.target;
    // A second unbind throws, because target is cleared by the first call before the fields are
    // reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the views.
    target.mTvBookTitle = null;
    target.mIvBook = null;
    target.mTvBookIntro = null;
  }
}
