/*
 * Shows a list of ad campaigns as a swipeable, auto-playing banner pager inside the home list. The
 * constructor wires an AdPagerAdapter whose pages are HomeBannerItemViewHolder instances; each
 * bind hands the campaign list to that pager adapter, and attaching to or detaching from the
 * window starts or stops auto-play.
 */
package org.zalrano.comic.module.home.viewholder;

import android.view.ViewGroup;

import com.mobvista.msdk.out.Campaign;

import java.util.List;

import org.zalrano.comic.R;
import org.zalrano.comic.base.MViewHolder;
import org.zalrano.comic.base.MultipleAdapter;
import org.zalrano.comic.module.home.adapter.AdPagerAdapter;
import org.zalrano.comic.utils.banner.BannerViewPager;

public class BannerViewHolder extends MViewHolder<List<Campaign>>{

    private BannerViewPager bannerPager;
    private AdPagerAdapter adapter;

    @Override
    public void onBind(List<Campaign> data, int position) {
        bindCampaigns(data,position);
    }


    public BannerViewHolder(ViewGroup parent) {
        super(parent, R.layout.layout_banner);
        bannerPager = ((BannerViewPager) itemView);
        adapter = new AdPagerAdapter();
        // getAdapter() runs when the pager builds a page, not here in the constructor.
        adapter.setViewHolderFactory((viewGroup, i) -> new HomeBannerItemViewHolder(viewGroup, getAdapter().getMvNativeHandler()));
    }

    @Override
    public MultipleAdapter getAdapter() {
        return (MultipleAdapter) super.getAdapter();
    }

    public void bindCampaigns(List<Campaign> data, int position) {
        adapter.setAds(data);
        // The first bind installs the adapter and jumps far ahead, so with 5 campaigns the pager
        // starts at item 5000; later binds only refresh the pages and keep the current position.
        if(bannerPager.getAdapter() == null){
            bannerPager.setAdapter(adapter);
            // start far from position 0 so the banner can be swiped both ways
            bannerPager.setCurrentItem(data.size() * 1000);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        bannerPager.stopAutoPlay();
    }

    @Override
    public void onAttachedToWindow() {
        bannerPager.startAutoPlay();
    }
}
