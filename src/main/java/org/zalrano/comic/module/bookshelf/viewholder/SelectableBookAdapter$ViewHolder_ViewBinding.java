/*
 * Looks up the four views of a selectable book row and stores them in
 * SelectableBookAdapter.ViewHolder, which reaches this class through ButterKnife.bind in its
 * constructor. unbind sets those fields back to null.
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

public class SelectableBookAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectableBookAdapter.ViewHolder target;

  @UiThread
  public SelectableBookAdapter$ViewHolder_ViewBinding(SelectableBookAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws right away, naming the field, if the id is missing or the view has a
    // different type.
    target.mTvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'mTvBookTitle'", TextView.class);
    target.mIvBook = Utils.findRequiredViewAsType(source, R.id.iv_book, "field 'mIvBook'", MediaImageView.class);
    target.mTvBookIntro = Utils.findRequiredViewAsType(source, R.id.tv_book_intro, "field 'mTvBookIntro'", TextView.class);
    target.mIvSelectIcon = Utils.findRequiredViewAsType(source, R.id.iv_select_icon, "field 'mIvSelectIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectableBookAdapter.ViewHolder target = this.target;
    // unbind may run once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBookTitle = null;
    target.mIvBook = null;
    target.mTvBookIntro = null;
    target.mIvSelectIcon = null;
  }
}
