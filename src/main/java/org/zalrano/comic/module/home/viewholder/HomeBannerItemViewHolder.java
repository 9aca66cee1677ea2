/*
 * One page of the home banner: inflates a banner layout, binds its image view, and on each
 * campaign bind loads the campaign image and registers the root view with the native ad handler
 * passed in.
 */
package org.zalrano.comic.module.home.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MvNativeHandler;

import org.zalrano.comic.R;

public class HomeBannerItemViewHolder implements BannerItem {

    private View rootView;

    @BindView(R.id.iv_banner)
    ImageView mIvBanner;
    protected Campaign campaign;
    protected Context context;
    private MvNativeHandler nativeHandler;

    public HomeBannerItemViewHolder(ViewGroup parent, MvNativeHandler nativeHandler) {
        rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_banner_home, parent, false);
        // Binding has to come before any use of mIvBanner, which bindCampaign needs.
        ButterKnife.bind(this,rootView);
        rootView.setOnClickListener(this::onBannerClick);
        context = rootView.getContext();
        this.nativeHandler = nativeHandler;
    }

    @Override
    public void bindCampaign(Campaign campaign) {
        this.campaign = campaign;
        Glide.with(context)
                .load(campaign.getImageUrl())
                .into(mIvBanner);
        // lets the ad SDK track impressions and clicks on the banner
        nativeHandler.registerView(rootView,campaign);
    }

    protected void onBannerClick(View view) {

    }

    @Override
    public View getView() {
        return rootView;
    }
}
