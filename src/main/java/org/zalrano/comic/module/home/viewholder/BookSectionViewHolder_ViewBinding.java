/*
 * Connects BookSectionViewHolder's title, more-link and grid fields to views in its layout and
 * routes clicks on the more-link to onMoreClick, undoing all of it on unbind.
 */
package org.zalrano.comic.module.home.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.zalrano.comic.R;

public class BookSectionViewHolder_ViewBinding implements Unbinder {
  private BookSectionViewHolder target;

  private View moreView;

  @UiThread
  public BookSectionViewHolder_ViewBinding(final BookSectionViewHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'mTvMore' and method 'onMoreClick'");
    target.mTvMore = Utils.castView(view, R.id.tv_more, "field 'mTvMore'", TextView.class);
    // The view is kept so unbind can detach its listener after the field is cleared.
    moreView = view;
    // A second click that arrives before the next frame is dropped, so a quick double tap calls
    // onMoreClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMoreClick();
      }
    });
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookSectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvMore = null;
    target.mRv = null;

    // Removing the listener ends its hold on the target holder, which the anonymous class
    // captures.
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
