/*
 * Feeds a ViewPager with banner pages built for ad campaigns, with no practical end to scrolling.
 * Each page comes from the ViewHolderFactory and is bound to the campaign at its position modulo
 * the list size, so the campaigns repeat in a cycle.
 */
package org.zalrano.comic.module.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mobvista.msdk.out.Campaign;

import java.util.List;

import org.zalrano.comic.module.home.viewholder.BannerItem;

public class AdPagerAdapter extends PagerAdapter {


    private ViewHolderFactory viewHolderFactory;

    private List<Campaign> ads;

    @Override
    public int getCount() {
        // A count of Integer.MAX_VALUE lets the pager keep scrolling, and the modulo in
        // instantiateItem maps every position back onto the list.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;

    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, so a new campaign list replaces the shown ads.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setAds(List<Campaign> ads) {
        this.ads = ads;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (ads != null && ads.size() > 0) {
            if (viewHolderFactory != null) {
                // The page position is passed where the factory expects its viewType.
                BannerItem bannerItem = viewHolderFactory.createViewHolder(container, position);
                // Wraps the position onto the list: with 3 campaigns, position 7 shows campaign 1.
                bannerItem.bindCampaign(ads.get(position % ads.size()));
                view = bannerItem.getView();
                container.addView(view);
            }
        }
        // Without campaigns or a factory, null is returned and nothing is added to the container.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setViewHolderFactory(ViewHolderFactory viewHolderFactory) {
        this.viewHolderFactory = viewHolderFactory;
    }

    public interface ViewHolderFactory {
        BannerItem createViewHolder(ViewGroup parent, int viewType);
    }
}
