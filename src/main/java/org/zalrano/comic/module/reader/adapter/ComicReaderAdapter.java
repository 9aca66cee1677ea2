/*
 * Binds a list of comic pages to RecyclerView rows. Each row shows one page picture loaded with
 * Glide, and every fifth row also shows a native ad card drawn from a separate campaign list.
 * Pages come in through the constructor and addPages, campaigns through setCampaigns, and the ad
 * handler through setNativeHandler, and onBindViewHolder reads all three each time a row is shown.
 * Every page load is counted on the application's pageLoadTracker with a begin and an end, and
 * each holder remembers its load so a recycled row can cancel it. The holder constructor records
 * every media view so destroyMediaViews can release them together.
 */
package org.zalrano.comic.module.reader.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.mobvista.msdk.nativex.view.MVMediaView;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.OnMVMediaViewListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.zalrano.comic.ComicApplication;
import org.zalrano.comic.R;
import org.zalrano.comic.bean.book.Page;
import org.zalrano.comic.common.utils.DisplayUtil;
import org.zalrano.comic.module.reader.menu.PageWidthConfig;
import org.zalrano.comic.utils.StarLevelLayoutView;

/**
 * 阅读适配器
 */
public class ComicReaderAdapter extends RecyclerView.Adapter<ComicReaderAdapter.ComicReaderViewHolder> {

    /**
     * Reused by each page load; onResourceReady resets it before applying a new scale.
     */
    private Matrix matrix;
    private List<Page> pages;
    private Context context;
    private List<Campaign> campaigns;
    private MvNativeHandler nativeHandler;
    private int screenHeight;
    private int screenWidth;
    /**
     * Media views of every holder this adapter creates, added in the holder constructor and used
     * by destroyMediaViews.
     */
    private Set<MVMediaView> mediaViews = new HashSet<>();

    public ComicReaderAdapter(List<Page> pages, Context context) {
        this.matrix = new Matrix();
        this.pages = pages;
        this.context = context;
        initScreenSize();
    }

    public void setNativeHandler(MvNativeHandler nativeHandler) {
        this.nativeHandler = nativeHandler;
    }

    private void initScreenSize() {
        screenHeight = DisplayUtil.getScreenHeightPx();
        screenWidth = DisplayUtil.getScreenWidthPx();
    }

    /**
     * Appends to the list held since construction and ignores null. It does not notify the
     * adapter, so the caller must.
     */
    public void addPages(List<Page> pages) {
        if (pages != null) this.pages.addAll(pages);
    }

    /**
     * Stored as given and read on each bind, so a change shows only in rows bound afterwards.
     */
    public void setCampaigns(List<Campaign> campaigns) {
        this.campaigns = campaigns;
    }

    public List<Campaign> getCampaigns() {
        return campaigns;
    }

    @Override
    public ComicReaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comic_reader, parent, false);
        return new ComicReaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ComicReaderViewHolder holder, int position) {
        // The list may hold null entries; these take the else branch at the end.
        final Page page = pages.get(position);
        if (page != null) {
            holder.mTvPageNumber.setText(page.getOrder() + "");

            String url = getPageUrl(page);
            Logger.d("Reader Page=" + url);
            // Gives the row the page's stored image height before the picture arrives, with the
            // page number visible as a placeholder until the load succeeds.
            holder.ivComicPage.setMinimumHeight(page.getImage().getHeight());
            holder.ivComicPage.setVisibility(View.INVISIBLE);
            holder.mTvPageNumber.setVisibility(View.VISIBLE);

            if (holder.pageTarget != null) {
                // a recycled row drops the load of the page it showed before; a cleared load ends
                // here, since neither callback runs for it
                if (holder.pageTarget.getRequest() != null && holder.pageTarget.getRequest().isRunning()) {
                    ComicApplication.getInstance().pageLoadTracker.end();
                }
                Glide.clear(holder.pageTarget);
            }
            // Each begin here is closed by one end: in onResourceReady, in onLoadFailed, or in the
            // clear step above when this load is still running at the row's next bind.
            ComicApplication.getInstance().pageLoadTracker.begin();
            // The returned target is kept on the holder so the next bind of this row can clear it.
            // RESULT disk caching stores the decoded, resized picture rather than the download.
            holder.pageTarget = Glide.with(context)
                    .load(url.trim())
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .listener(requestListener)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            ComicApplication.getInstance().pageLoadTracker.end();
                            int width = DisplayUtil.getScreenWidthPx();

                            matrix.reset();
                            // Scales the picture to the screen width. For example, a 720 px wide,
                            // 1000 px tall picture on a 1080 px screen gives ratio 1.5 and a row
                            // height of 1500 px.
                            float ratio = width * 1.0f / (resource.getIntrinsicWidth() * 1.0f);
                            matrix.postScale(ratio, ratio);
                            holder.ivComicPage.setVisibility(View.VISIBLE);
                            holder.ivComicPage.setImageMatrix(matrix);
                            holder.ivComicPage.setImageDrawable(resource);
                            holder.ivComicPage.getLayoutParams().height = (int) (ratio * resource.getIntrinsicHeight());
                            holder.ivComicPage.requestLayout();
                            holder.rootView.requestLayout();
                            // The number hides once the picture shows. On failure the picture
                            // stays invisible and the number stays shown.
                            holder.mTvPageNumber.setVisibility(View.INVISIBLE);
                            Logger.d("ComicReaderViewHolder onResourceReady");
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            ComicApplication.getInstance().pageLoadTracker.end();
                            Logger.d("ComicReaderViewHolder onLoadFailed");
                        }
                    });
            if (campaigns != null) {
                int size = campaigns.size();
                // Ads go on positions 0, 5, 10 and so on, and campaigns are reused in a cycle. For
                // example, with 3 campaigns, position 20 gives index 4, which wraps to 1.
                if (size > 0 && (position % 5 == 0)) {
                    int index = position / 5;
                    if (index >= size) {
                        index = index % size;
                    }

                    // Every branch sets the ad card's visibility, since a recycled row may still
                    // show the card from its last position.
                    holder.mLLMvRoot.setVisibility(View.VISIBLE);

                    // A new listener is set on each ad bind; it only logs the media view's events.
                    holder.mMvMediaView.setOnMediaViewListener(new OnMVMediaViewListener() {
                        @Override
                        public void onEnterFullscreen() {
                            Log.e("MediaView", "onEnterFullscreen");
                        }

                        @Override
                        public void onExitFullscreen() {
                            Log.e("MediaView", "onExitFullscreen");
                        }

                        @Override
                        public void onStartRedirection(Campaign campaign, String url) {
                            Log.e("MediaView", "onStartRedirection");
                        }

                        @Override
                        public void onFinishRedirection(Campaign campaign, String url) {
                            Log.e("MediaView", "onFinishRedirection");
                        }

                        @Override
                        public void onRedirectionFailed(Campaign campaign, String url) {
                            Log.e("MediaView", "onRedirectionFailed");
                        }

                        @Override
                        public void onVideoAdClicked(Campaign campaign) {
                            Log.e("MediaView", "onVideoAdClicked id:" + campaign.getId());
                        }

                    });

                    Campaign campaign = campaigns.get(index);
                    Logger.d("ReaderAdapter Compagin" + campaign.getAppName());
                    holder.mMvMediaView.setNativeAd(campaign);
                    holder.mMvMediaView.setAllowVideoRefresh(true);
                    holder.mMvMediaView.setAllowLoopPlay(true);

                    holder.mTvAppName.setText(campaign.getAppName() + "");
                    holder.mTvAppDesc.setText(campaign.getAppDesc() + "");
                    holder.mTvCta.setText(campaign.getAdCall());

                    // The rating is truncated to an int, so 4.7 becomes 4.
                    holder.mStarLayout.setRating((int) campaign.getRating());

                    if (campaign.getIconUrl() != null) {
                        Glide.with(context)
                                .load(campaign.getIconUrl())
                                .into(holder.mIvIcon);
                    }

                    // Without a handler the card is still shown, but it is not registered with the
                    // ad handler.
                    if (nativeHandler != null) {
                        nativeHandler.registerView(holder.mLLMvRoot, campaign);
                    }
                } else {
                    holder.mLLMvRoot.setVisibility(View.GONE);
                }
            } else {
                holder.mLLMvRoot.setVisibility(View.GONE);
            }

        } else {
            // A null page shows the launcher icon in place of the comic image, and no ad.
            holder.ivComicPage.setImageResource(R.mipmap.ic_launcher);
            holder.ivComicPage.setVisibility(View.VISIBLE);
            holder.mLLMvRoot.setVisibility(View.GONE);
            Logger.e("ComicReaderViewHolder onBindViewHolder page==null");
        }
    }

    /**
     * The page's picture at the saved picture-quality width, e.g. server + "/" + id +
     * "/w_700,l_1.webp".
     */
    public static String getPageUrl(Page page) {
        return ComicApplication.getInstance().getImageServerUrl() + "/" + page.getImage().getId() + "/w_" + PageWidthConfig.getWidth() + ",l_1.webp";
    }

    public List<Page> getPages() {
        return pages;
    }

    @Override
    public int getItemCount() {
        // Counts null entries too; these bind as the launcher-icon row.
        return pages.size();
    }

    /**
     * Logs each request's outcome. Returning false in both cases lets Glide go on to call the
     * target's own onResourceReady or onLoadFailed, which the tracker's end calls depend on.
     */
    RequestListener requestListener = new RequestListener() {
        @Override
        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
            e.printStackTrace();
            Logger.d("onException: " + e.getStackTrace());
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
            Logger.d("model:" + model + " isFirstResource: " + isFirstResource);
            return false;
        }
    };

    /**
     * Inner rather than static, so its constructor can add to the adapter's mediaViews.
     */
    class ComicReaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_comic_page)
        ImageView ivComicPage;

        @BindView(R.id.tv_page_number)
        TextView mTvPageNumber;

        @BindView(R.id.rl_root_view)
        LinearLayout rootView;

        @BindView(R.id.mobvista_mediaview)
        MVMediaView mMvMediaView;
        @BindView(R.id.mobvista_feeds_icon)
        ImageView mIvIcon;
        @BindView(R.id.mobvista_feeds_ll_root)
        LinearLayout mLLMvRoot;

        @BindView(R.id.mobvista_feeds_tv_cta)
        TextView mTvCta;
        @BindView(R.id.mobvista_feeds_app_desc)
        TextView mTvAppDesc;
        @BindView(R.id.mobvista_feeds_star)
        StarLevelLayoutView mStarLayout;
        @BindView(R.id.mobvista_feeds_app_name)
        TextView mTvAppName;

        /** The load of the page this row shows. */
        Target<GlideDrawable> pageTarget;

        ComicReaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            if (mediaViews != null) {
                mediaViews.add(mMvMediaView);
            }
        }

    }

    /**
     * Releases each media view recorded by the holder constructors, whether or not its row is on
     * screen.
     */
    public void destroyMediaViews() {
        if (mediaViews != null && mediaViews.size() > 0) {
            for (MVMediaView mediaView : mediaViews) {
                mediaView.destory();
            }
        }
    }
}
