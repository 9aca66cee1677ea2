/*
 * Shows one category of books as a three-column grid with pull-to-refresh and load-more, plus a
 * native ad block. initView reads the title, list path and params from the launch extras, maps the
 * path to a category number and starts the first load through the presenter. Later refresh and
 * load-more calls go to the presenter with that same category. The presenter answers through
 * showFirstPage, appendPage or showEmpty, which switch between the grid and the empty view and set
 * the refresh layout's load-more state. A native ad handler loads one ad, binds its first campaign
 * into the ad views and is released in onDestroy.
 */
package org.zalrano.comic.module.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.bumptech.glide.Glide;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalrano.comic.R;
import org.zalrano.comic.base.BaseActivity;
import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.base.MultipleAdapter;
import org.zalrano.comic.bean.book.Book;
import org.zalrano.comic.common.widget.SpaceItemDecoration;
import org.zalrano.comic.module.bookdetail.BookDetailActivity;
import org.zalrano.comic.module.search.viewholder.BookViewHolderCreator;
import org.zalrano.comic.utils.StarLevelLayoutView;

public class HomeMoreActivity extends BaseActivity implements HomeContract.View {

    /**
     * The generated HomeMoreActivity_ViewBinding fills the views below; the mobvista_* ones make
     * up the ad block.
     */
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_empty_view)
    LinearLayout mLlEmptyView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.mobvista_interstitial_ll_root)
    LinearLayout mLl_Root;
    @BindView(R.id.mobvista_interstitial_iv_image)
    ImageView mIvImage;
    @BindView(R.id.mobvista_interstitial_iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.mobvista_interstitial_iv_app_name)
    TextView mTvAppName;
    @BindView(R.id.mobvista_interstitial_iv_close)
    ImageView mIvAdClose;
    @BindView(R.id.mobvista_interstitial_star)
    StarLevelLayoutView mStarLayout;
    @BindView(R.id.mobvista_interstitial_tv_app_desc)
    TextView mTvAppDesc;
    @BindView(R.id.mobvista_interstitial_tv_cta)
    TextView mTvCta;
    /**
     * Category from typeFromPath: 1 to 5, or -1 for an unknown path. It is 0 only until initView
     * runs.
     */
    private int category = 0;
    /**
     * Extra passed to loadCollections, where it becomes the collection id in the query for
     * category 5.
     */
    private String params = null;

    /**
     * Grid adapter created in initView. showFirstPage replaces its data and appendPage adds to it.
     */
    private MultipleAdapter adapter;

    @Override
    protected IBasePresenter initPresenter() {
        // Delegates to createPresenter, so the presenter bound to this view is a
        // HomeMorePresenter.
        return createPresenter();
    }

    @Override
    public void showEmpty() {
        // no book to list: the empty view in the list's place
        mRefreshLayout.finishRefresh();
        mRecyclerView.setVisibility(View.GONE);
        mLlEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFirstPage(List<Book> list, boolean hasMore) {
        // Showing the grid and hiding the empty view undoes an earlier showEmpty, for example when
        // a refresh succeeds after a failed first load.
        mRecyclerView.setVisibility(View.VISIBLE);
        mLlEmptyView.setVisibility(View.GONE);
        adapter.setDatasAndNotify(list);
        // Ends the pull-to-refresh animation once the first page is in place.
        mRefreshLayout.finishRefresh();
        if (hasMore) {
            // Clears a no-more-data state left by finishLoadmoreWithNoMoreData on an earlier last
            // page, so load-more works again after a refresh.
            mRefreshLayout.resetNoMoreData();
            mRefreshLayout.setEnableLoadmore(true);
        } else {
            // With a single page, load-more is switched off, so the loadMore listener cannot fire
            // for this list.
            mRefreshLayout.setEnableLoadmore(false);
        }
    }

    @Override
    public void appendPage(List<Book> list, boolean hasMore) {
        adapter.addDatasAndNotify(list);
        if (hasMore) {
            // More pages remain, so this only ends the load-more animation.
            mRefreshLayout.finishLoadmore();
        } else {
            // Last page reached: ends the load and marks that no further pages exist until
            // showFirstPage resets that state.
            mRefreshLayout.finishLoadmoreWithNoMoreData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_more;
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        // start always attaches this bundle, but any of the three strings may still be null, and a
        // null path gives category -1.
        String title = bundle.getString(EXTRA_TITLE);
        String path = bundle.getString(EXTRA_PATH);
        params = bundle.getString(EXTRA_PARAMS);
        mTvTitle.setText(title);
        category = typeFromPath(path);
        adapter = new MultipleAdapter(new BookViewHolderCreator());
        mRecyclerView.setAdapter(adapter);
        // Three columns per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(3, 60, true));
        // Items are Books, and a tap opens the detail screen for that book's id.
        adapter.setOnItemClickListener((o, i) -> BookDetailActivity.start(HomeMoreActivity.this, ((Book) o).getId()));
        // The listeners capture the category set above.
        mRefreshLayout.setOnRefreshListener(layout -> ((HomeContract.Presenter) mPresenter).refresh(category));
        mRefreshLayout.setOnLoadmoreListener(layout -> ((HomeContract.Presenter) mPresenter).loadMore(category));
        mLlEmptyView.setVisibility(View.GONE);
        // The first load has to go through loadPage. For hot, updated and collections it builds the
        // query that later refreshes reuse.
        loadPage(category, params);
        // The ad load starts after the first page request. The ad block stays hidden until bindAd
        // receives a campaign.
        loadNativeAd();
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.iv_back)
    public void closeActivity() {
        finish();
    }

    @OnClick(R.id.mobvista_interstitial_iv_close)
    public void closeAd() {
        // Only hides the ad block; the handler stays alive until onDestroy releases it.
        mLl_Root.setVisibility(View.GONE);
    }

    private void loadPage(int category, String params) {
        // Category -1 or any other unlisted value falls into default, so no load starts and no
        // view callback follows.
        switch (category) {
            case 1:
                ((HomeContract.Presenter) mPresenter).loadRecommended();
                break;
            case 2:
                ((HomeContract.Presenter) mPresenter).loadHot();
                break;
            case 3:
                ((HomeContract.Presenter) mPresenter).loadUpdated();
                break;
            case 4:
                ((HomeContract.Presenter) mPresenter).loadRead();
                break;
            case 5:
                ((HomeContract.Presenter) mPresenter).loadCollections(params);
                break;
            default:
                break;
        }
    }

    // maps a list path to its category, -1 if unknown
    private int typeFromPath(String path) {
        int type = -1;
        if (path != null) {
            if (path.equals("/book/products/recommended")) {
                type = 1;
            } else if (path.equals("/book/products/hot")) {
                type = 2;
            } else if (path.equals("/book/products/updated")) {
                type = 3;
            } else if (path.equals("/book/products/read")) {
                type = 4;
            } else if (path.contains("/book/products/collections")) {
                type = 5;
            }
        }
        return type;
    }


    protected HomeContract.Presenter createPresenter() {
        return new HomeMorePresenter(this);
    }

    private static final String EXTRA_TITLE = "TITLE";
    private static final String EXTRA_PATH = "PATH";
    private static final String EXTRA_PARAMS = "PARAMS";

    /**
     * Every extra is put even when null. initView reads TITLE, PATH and PARAMS from this bundle.
     */
    public static void start(Context context, String title, String path, String params) {
        Intent intent = new Intent(context, HomeMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_PATH, path);
        bundle.putString(EXTRA_PARAMS, params);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Passed as the second Template argument in both loadNativeAd and preloadAd, so the preload
     * asks for the same template that the handler loads.
     */
    public int page = 1;

    public void loadNativeAd() {
        // Builds the handler from the unit's native properties, adds one template, attaches the
        // listener and starts the load. The handler is kept in nativeHandler for registerView and
        // release.
        Map<String, Object> properties = MvNativeHandler.getNativeProperties("YOUR_AD_UNIT_ID");
        nativeHandler = new MvNativeHandler(properties, this);
        nativeHandler.addTemplate(new NativeListener.Template(2, page));//set template
        nativeHandler.setAdListener(new NativeListener.NativeAdListener() {

            @Override
            public void onLoggingImpression(int adSourceType) {
            }

            @Override
            public void onAdLoadError(String message) {
                Logger.d("onAdLoadError:" + message);
            }

            @Override
            public void onAdLoaded(List<Campaign> campaigns, int template) {
                // Shows the first campaign, then asks the SDK to preload for the same unit and
                // template.
                bindAd(campaigns);
                preloadAd();
            }

            @Override
            public void onAdFramesLoaded(List<Frame> frames) {
            }

            @Override
            public void onAdClick(Campaign campaign) {
                Logger.d("onAdClick");
            }
        });
        nativeHandler.load();//load adv
    }


    public void preloadAd() {
        // Describes the same unit and template as loadNativeAd, in a map passed to the SDK's
        // preload call.
        MobVistaSDK mobvista = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, Object> preloadmap = new HashMap<String, Object>();
        preloadmap.put("layout_type", 0);
        preloadmap.put("unit_id", "YOUR_AD_UNIT_ID");
        List<NativeListener.Template> list = new ArrayList<>();

        list.add(new NativeListener.Template(2, page));
        preloadmap.put("native_info", MvNativeHandler.getTemplateString(list));
        mobvista.preload(preloadmap);
    }

    private MvNativeHandler nativeHandler;

    protected void bindAd(List<Campaign> campaigns) {
        // A null or empty list leaves the ad block hidden. Only the first campaign is ever shown.
        if (campaigns != null && campaigns.size() > 0) {
            Campaign campaign = campaigns.get(0);
            // Images load only for non-empty URLs, so a missing icon or image leaves the view with
            // whatever it held before.
            if (!TextUtils.isEmpty(campaign.getIconUrl())) {
                Glide.with(mContext).load(campaign.getIconUrl()).into(mIvIcon);
            }
            if (!TextUtils.isEmpty(campaign.getImageUrl())) {
                Glide.with(mContext).load(campaign.getImageUrl()).into(mIvImage);
            }
            mTvAppName.setText("" + campaign.getAppName());
            mTvAppDesc.setText("" + campaign.getAppDesc());
            mTvCta.setText(campaign.getAdCall());
            mIvAdClose.setClickable(true);
            // The rating is cut to a whole number of stars, so 4.7 becomes 4.
            mStarLayout.setRating((int) campaign.getRating());
            // Registers the call-to-action text with the handler for this campaign.
            nativeHandler.registerView(mTvCta, campaign);
            // the ad block starts hidden in the layout, so no empty block shows without an ad
            mLl_Root.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // nativeHandler is null if loadNativeAd never ran. Release happens before the activity's
        // own teardown.
        if (nativeHandler != null) {
            nativeHandler.release();
        }
        super.onDestroy();
    }

}
