/*
 * Looks up the banner page's image view for HomeBannerItemViewHolder and clears that field again
 * on unbind.
 */
package org.zalrano.comic.module.home.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.zalrano.comic.R;

public class HomeBannerItemViewHolder_ViewBinding implements Unbinder {
  private HomeBannerItemViewHolder target;

  @UiThread
  public HomeBannerItemViewHolder_ViewBinding(HomeBannerItemViewHolder target, View source) {
    this.target = target;

    // Throws if iv_banner is missing from the layout or is not an ImageView.
    target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'mIvBanner'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBannerItemViewHolder target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBanner = null;
  }
}
