/*
 * Connects ChapterViewHolder's mTvChapter to the tv_chapter TextView found in the given item view,
 * and clears that field again in unbind. If the view is missing or of another type, the lookup
 * fails with a message that names the field.
 */
package org.zalrano.comic.module.bookdetail.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.zalrano.comic.R;

public class ChapterViewHolderCreator$ChapterViewHolder_ViewBinding implements Unbinder {
  private ChapterViewHolderCreator.ChapterViewHolder target;

  @UiThread
  public ChapterViewHolderCreator$ChapterViewHolder_ViewBinding(ChapterViewHolderCreator.ChapterViewHolder target,
      View source) {
    this.target = target;

    target.mTvChapter = Utils.findRequiredViewAsType(source, R.id.tv_chapter, "field 'mTvChapter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterViewHolderCreator.ChapterViewHolder target = this.target;
    // unbind works once: it clears target, so a second call throws instead of touching the holder
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvChapter = null;
  }
}
