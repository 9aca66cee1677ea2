/*
 * Category screen that lists collections in a three-column grid and shows one native ad in a
 * banner. Tapping a collection opens search by that collection, and tapping the search box opens
 * search with no keyword. Loading goes through the presenter from createPresenter, whose answer
 * arrives in showContent, showCollections, showEmpty or showError; these switch between the grid
 * and the error panel. The ad handler is built in loadNativeAds, binds its first campaign into the
 * banner views and is released in onDestroyView.
 */
package org.zalrano.comic.module.category;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.bumptech.glide.Glide;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalrano.comic.R;
import org.zalrano.comic.base.BaseLazyFragment;
import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.base.MultipleAdapter;
import org.zalrano.comic.bean.collection.Collection;
import org.zalrano.comic.common.widget.SpaceItemDecoration;
import org.zalrano.comic.module.category.viewholder.CategoryViewHolderCreator;
import org.zalrano.comic.module.search.SearchActivity;

public class CategoryFragment extends BaseLazyFragment implements CategoryContract.CategoryView {

    @BindView(R.id.tv_search)
    TextView mTvSearch;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_load_error)
    LinearLayout mLlLoadError;

    @BindView(R.id.iv_load_error)
    ImageView mIVLoadError;
    @BindView(R.id.tv_error_message)
    TextView mTvErrorMessage;
    // MobVista Ad Banner
    @BindView(R.id.mobvista_banner_rl_root)
    RelativeLayout mRl_Root;
    @BindView(R.id.mobvista_banner_iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.mobvista_banner_tv_cta)
    TextView mTvCta;
    @BindView(R.id.mobvista_banner_tv_title)
    TextView mTvAppName;
    @BindView(R.id.mobvista_banner_tv_app_desc)
    TextView mTvAppDesc;

    /**
     * Created in initView, so showCollections and the click callbacks depend on initView having
     * run first.
     */
    private MultipleAdapter adapter;
    /**
     * Null until loadNativeAds runs; kept so bindAdCampaign can register the campaign on it and
     * onDestroyView can release it.
     */
    private MvNativeHandler nativeHandler;

    @Override
    protected IBasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    protected void initView() {
        // An empty keyword opens the search screen with no query.
        mTvSearch.setOnClickListener(v -> SearchActivity.startByKeywords(getActivity(), ""));

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The span count of 3 here matches the grid layout manager's 3 columns.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(3, 60, true));
        adapter = new MultipleAdapter(new CategoryViewHolderCreator());
        mRecyclerView.setAdapter(adapter);

        // The cast to Collection holds because showCollections is the only place data is added to
        // this adapter.
        adapter.setOnItemClickListener((item, position) -> SearchActivity.startByCollection(getActivity(), (Collection) item));

        adapter.setHasFoot(true);
        // 页面发生错误时
        mLlLoadError.setOnClickListener(v -> {
            // The grid stays hidden during the reload, since only showContent makes it visible
            // again.
            adapter.clear();
            loadCollections();
        });

        loadCollections();

        loadNativeAds();
    }

    @Override
    protected void firstLoad() {
        loadCollections();
    }

    /**
     * The cast relies on mPresenter being the CategoryPresenter built by createPresenter.
     */
    private void loadCollections() {
        ((CategoryContract.CategoryPresenter) mPresenter).loadCollections();
    }

    /**
     * Protected so a subclass can supply another presenter; initPresenter returns whatever this
     * builds.
     */
    protected CategoryContract.CategoryPresenter createPresenter() {
        return new CategoryPresenterImpl(this);
    }

    @Override
    public void showCollections(List<Collection> collections) {
        Logger.d("in ShowCollections" + collections);
        // Clearing before adding replaces the grid's content, so a repeated load does not show the
        // collections twice.
        adapter.clearAndNotify();
        adapter.addDatasAndNotify(collections);
        // the whole list comes in one answer: the footer says there is no more
        adapter.setFootLoading(false);
    }

    @Override
    public void showLoading(String tip) {

    }

    @Override
    public void showError(String errorMsg) {
        // Unlike showEmpty, this reports the message in a toast and leaves mTvErrorMessage with
        // its earlier text.
        mRecyclerView.setVisibility(View.GONE);
        mLlLoadError.setVisibility(View.VISIBLE);
        mIVLoadError.setImageResource(R.drawable.icon_empty);
        // TextUtils.isEmpty is true for both null and "", so either falls back to the generic
        // string and the toast is never blank.
        if (!TextUtils.isEmpty(errorMsg)) {

            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            String string = getResources().getString(R.string.loading_error_empty);
            Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showContent() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mLlLoadError.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        mRecyclerView.setVisibility(View.GONE);
        mLlLoadError.setVisibility(View.VISIBLE);
        mIVLoadError.setImageResource(R.drawable.icon_empty);
        mTvErrorMessage.setText(getResources().getString(R.string.loading_error_empty));
    }


    @Override
    public void hideLoading() {

    }

    /**
     * Preloads ads with the same unit and the same template (3, 1) that loadNativeAds uses; it
     * runs after each successful ad load.
     */
    public void preloadAds() {
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, Object> preloadMap = new HashMap<>();
        preloadMap.put("layout_type", 0);
        preloadMap.put("unit_id", "YOUR_MOBVISTA_UNIT_ID");
        //ads config
        List<NativeListener.Template> templates = new ArrayList<>();
        templates.add(new NativeListener.Template(3, 1));
        preloadMap.put("native_info", MvNativeHandler.getTemplateString(templates));
        sdk.preload(preloadMap);
    }

    private void loadNativeAds() {
        Map<String, Object> properties = MvNativeHandler.getNativeProperties("YOUR_MOBVISTA_UNIT_ID");
        // The handler is built with the hosting activity and lives until onDestroyView releases
        // it.
        nativeHandler = new MvNativeHandler(properties, getActivity());
        nativeHandler.addTemplate(new NativeListener.Template(3, 1));
        nativeHandler.setAdListener(new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> campaigns, int template) {
                // The banner is filled first, then the next batch is preloaded.
                bindAdCampaign(campaigns);
                preloadAds();
            }

            @Override
            public void onAdLoadError(String message) {
                Logger.d("onAdLoadError:" + message);
            }

            @Override
            public void onAdFramesLoaded(List<Frame> frames) {

            }

            @Override
            public void onLoggingImpression(int adSourceType) {

            }

            @Override
            public void onAdClick(Campaign campaign) {
                Logger.d("onAdClick");
            }
        });
        nativeHandler.load();
    }

    protected void bindAdCampaign(List<Campaign> campaigns) {
        // Only the first campaign is shown; a null or empty list leaves the banner as it was,
        // hidden if no ad has loaded yet.
        if (campaigns != null && campaigns.size() > 0) {
            Campaign campaign = campaigns.get(0);
            if (!TextUtils.isEmpty(campaign.getIconUrl())) {
                Glide.with(getActivity()).load(campaign.getIconUrl()).into(mIvIcon);
            }
            // Joining with "" turns a null name or description into the text "null" instead of
            // throwing.
            mTvAppName.setText("" + campaign.getAppName());
            mTvAppDesc.setText("" + campaign.getAppDesc());
            mTvCta.setText(campaign.getAdCall());
            nativeHandler.registerView(mRl_Root, campaign);
            // the banner starts hidden in the layout, so no empty banner shows without an ad
            mRl_Root.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // the ad handler's listener holds this fragment and its views
        if (nativeHandler != null) {
            nativeHandler.release();
        }
        super.onDestroyView();
    }
}
