/*
 * A banner page binds one ad campaign and exposes its view.
 */
package org.zalrano.comic.module.home.viewholder;

import android.view.View;

import com.mobvista.msdk.out.Campaign;

public interface BannerItem{
    void bindCampaign(Campaign campaign);
    View getView();
}
