/*
 * Binds the two views of a category row to the holder's fields when constructed, and clears them
 * again in unbind. The binding keeps the holder until unbind runs, and a second unbind throws.
 */
package org.zalrano.comic.module.category.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.zalrano.comic.R;

public class CategoryViewHolderCreator$CategoryViewHolder_ViewBinding implements Unbinder {
  private CategoryViewHolderCreator.CategoryViewHolder target;

  @UiThread
  public CategoryViewHolderCreator$CategoryViewHolder_ViewBinding(CategoryViewHolderCreator.CategoryViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, and the
    // quoted field name appears in that error message.
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mTvCategory'", TextView.class);
    target.mIvCategory = Utils.findRequiredViewAsType(source, R.id.iv_category, "field 'mIvCategory'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryViewHolderCreator.CategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCategory = null;
    target.mIvCategory = null;
  }
}
