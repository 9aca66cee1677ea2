/*
 * Binds a search-result book row: the constructor looks up the title text, cover image and intro
 * text views by id inside the row view and stores them in the holder's fields. unbind hands those
 * references back by nulling them. unbind may run only once per binding.
 */
package org.zalrano.comic.module.search.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.zalrano.comic.R;
import org.zalrano.comic.utils.MediaImageView;

public class BookViewHolderCreator$BookViewHolder_ViewBinding implements Unbinder {
  private BookViewHolderCreator.BookViewHolder target;

  @UiThread
  public BookViewHolderCreator$BookViewHolder_ViewBinding(BookViewHolderCreator.BookViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view is of
    // another type, so a layout that lacks a view fails here rather than later.
    target.mTvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'mTvBookTitle'", TextView.class);
    target.mIvBook = Utils.findRequiredViewAsType(source, R.id.iv_book, "field 'mIvBook'", MediaImageView.class);
    target.mTvBookIntro = Utils.findRequiredViewAsType(source, R.id.tv_book_intro, "field 'mTvBookIntro'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookViewHolderCreator.BookViewHolder target = this.target;
    // A second unbind call throws instead of silently doing nothing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBookTitle = null;
    target.mIvBook = null;
    target.mTvBookIntro = null;
  }
}
