/*
 * Connects the three view fields of ComicReaderActivity to views of the inflated layout, and
 * clears them again. The constructor looks up each view by id and fails when one is missing;
 * unbind nulls the activity's fields and its own target.
 */
package org.zalrano.comic.module.reader;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.zalrano.comic.R;
import org.zalrano.comic.common.widget.ZoomRecyclerView;

public class ComicReaderActivity_ViewBinding implements Unbinder {
  private ComicReaderActivity target;

  @UiThread
  public ComicReaderActivity_ViewBinding(ComicReaderActivity target, View source) {
    this.target = target;

    target.mZrvComicPage = Utils.findRequiredViewAsType(source, R.id.zrv_comic_page, "field 'mZrvComicPage'", ZoomRecyclerView.class);
    target.mVMark = Utils.findRequiredView(source, R.id.v_mark, "field 'mVMark'");
    target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'mFlRoot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComicReaderActivity target = this.target;
    // Because target is nulled below, a second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mZrvComicPage = null;
    target.mVMark = null;
    target.mFlRoot = null;
  }
}
