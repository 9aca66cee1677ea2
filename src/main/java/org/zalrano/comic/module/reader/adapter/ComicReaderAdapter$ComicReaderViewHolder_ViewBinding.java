/*
 * Fills the view fields of a ComicReaderAdapter row holder from its inflated row view, and empties
 * them again on unbind. The constructor does every lookup at once, so a holder can be used as soon
 * as it is built. Unbind may run only once per binding, because it forgets the holder before
 * clearing its fields.
 */
package org.zalrano.comic.module.reader.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobvista.msdk.nativex.view.MVMediaView;

import org.zalrano.comic.R;
import org.zalrano.comic.utils.StarLevelLayoutView;

public class ComicReaderAdapter$ComicReaderViewHolder_ViewBinding implements Unbinder {
  private ComicReaderAdapter.ComicReaderViewHolder target;

  @UiThread
  public ComicReaderAdapter$ComicReaderViewHolder_ViewBinding(ComicReaderAdapter.ComicReaderViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the field's type. A missing or
    // mistyped view fails with an exception whose text names the field given here.
    target.ivComicPage = Utils.findRequiredViewAsType(source, R.id.iv_comic_page, "field 'ivComicPage'", ImageView.class);
    target.mTvPageNumber = Utils.findRequiredViewAsType(source, R.id.tv_page_number, "field 'mTvPageNumber'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'rootView'", LinearLayout.class);
    target.mMvMediaView = Utils.findRequiredViewAsType(source, R.id.mobvista_mediaview, "field 'mMvMediaView'", MVMediaView.class);
    target.mLLMvRoot = Utils.findRequiredViewAsType(source, R.id.mobvista_feeds_ll_root, "field 'mLLMvRoot'", LinearLayout.class);
    target.mTvCta = Utils.findRequiredViewAsType(source, R.id.mobvista_feeds_tv_cta, "field 'mTvCta'", TextView.class);
    target.mTvAppDesc = Utils.findRequiredViewAsType(source, R.id.mobvista_feeds_app_desc, "field 'mTvAppDesc'", TextView.class);
    target.mStarLayout = Utils.findRequiredViewAsType(source, R.id.mobvista_feeds_star, "field 'mStarLayout'", StarLevelLayoutView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.mobvista_feeds_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.mobvista_feeds_app_name, "field 'mTvAppName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComicReaderAdapter.ComicReaderViewHolder target = this.target;
    // A second unbind throws here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row views, so they are not held
    // after unbinding.
    target.ivComicPage = null;
    target.mTvPageNumber = null;
    target.rootView = null;
    target.mMvMediaView = null;
    target.mLLMvRoot = null;
    target.mTvCta = null;
    target.mTvAppDesc = null;
    target.mStarLayout = null;
    target.mIvIcon = null;
    target.mTvAppName = null;
  }
}
