/*
 * Shows the home list of portal sections: initView wires the refresh layout, the error panel and a
 * multi-type adapter, then asks the presenter to load. The presenter answers through showContent
 * with showSections, or through showEmpty or showError, which switch between the list and the
 * error panel. After each showSections a native ad request is made; when ads arrive, the campaign
 * list is inserted as the adapter's first item and another batch is preloaded. The ad handler is
 * kept in a field so onDestroyView can release it.
 */
package org.zalrano.comic.module.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalrano.comic.R;
import org.zalrano.comic.base.BaseLazyFragment;
import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.base.MultipleAdapter;
import org.zalrano.comic.common.widget.SpaceItemDecoration;
import org.zalrano.comic.module.home.viewholder.HomeViewHolderCreator;

public class HomeFragment extends BaseLazyFragment implements HomeContract.View {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRvHomeFragment;
    @BindView(R.id.ll_load_error)
    LinearLayout mLlLoadError;
    @BindView(R.id.iv_load_error)
    ImageView mIVLoadError;
    @BindView(R.id.tv_error_message)
    TextView mTvErrorMessage;

    private HomeViewHolderCreator creator;
    private MultipleAdapter adapter;
//======================= 需要广告要用的 start ==================
    public MvNativeHandler nativeHandler;
    //返回好几条广告
    public int adNum = 5;

    /**
     * Ad unit id sent with both the native load and the preload.
     */
    private String unitId = "YOUR_UNIT_ID";
//======================= 需要广告要用的 end ==================


    @Override
    protected IBasePresenter initPresenter() {
        // The presenter comes from createPresenter, which a subclass can override to supply
        // another HomeContract.Presenter.
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        creator = new HomeViewHolderCreator();
        adapter = new MultipleAdapter(creator);
        // Only pull-to-refresh is used; the whole section list is fetched each time, with no
        // paging.
        mRefreshLayout.setEnableLoadmore(false);
        // Pull-to-refresh reloads everything, and the spinner is stopped again in showSections or
        // showError.
        mRefreshLayout.setOnRefreshListener(layout -> ((HomeContract.Presenter) mPresenter).loadData());
        mRvHomeFragment.setLayoutManager(new LinearLayoutManager(mContext));
        mRvHomeFragment.addItemDecoration(new SpaceItemDecoration(
                1, 20, false));
        mRvHomeFragment.setAdapter(adapter);

        // Tapping the error panel empties the adapter first, so stale sections and any ad item are
        // gone before the reload answers.
        mLlLoadError.setOnClickListener(view -> {adapter.clear();((HomeContract.Presenter) mPresenter).loadData();});
        ((HomeContract.Presenter) mPresenter).loadData();
    }

    protected HomeContract.Presenter createPresenter() {
        return new HomePresenter(this);
    }

    /**
     * Loading is shown only by the refresh layout's own spinner, so these presenter hooks do
     * nothing.
     */
    @Override
    public void showLoading(String title) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onResume() {
        Logger.d("HomeFragment onResume");
        super.onResume();
    }

    @Override
    public void showError(String msg) {
        // The refresh spinner is stopped here too, since a failed pull-to-refresh never reaches
        // showSections.
        mRefreshLayout.finishRefresh();
        mRvHomeFragment.setVisibility(View.GONE);
        mLlLoadError.setVisibility(View.VISIBLE);
        mIVLoadError.setImageResource(R.drawable.icon_empty);
        // The server message is toasted when present; otherwise the generic empty-load text is
        // toasted.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            String netError = getResources().getString(R.string.loading_error_empty);
            Toast.makeText(mContext, netError, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void showEmpty() {
        // The empty state reuses the error panel and writes its message into the panel text rather
        // than a toast.
        mRvHomeFragment.setVisibility(View.GONE);
        mLlLoadError.setVisibility(View.VISIBLE);
        mIVLoadError.setImageResource(R.drawable.icon_empty);
        mTvErrorMessage.setText(getResources().getString(R.string.loading_error_empty));
    }

    @Override
    public void showContent() {
        mRvHomeFragment.setVisibility(View.VISIBLE);
        mLlLoadError.setVisibility(View.GONE);
    }

    @Override
    public void showSections(List data) {
        // The sections reach the adapter before the ad request, because onAdLoaded later inserts
        // into that same list at index 0.
        adapter.setDatas(data);
        adapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();

        //处理 广告
        loadAd();
    }

    //======================= 需要广告要用的 start ==================
    public void preloadAd(){
        // Preloading asks the SDK to fetch a further batch, images included, for the same unit and
        // count as loadAd.
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, Object> preloadMap = new HashMap<>();
        preloadMap.put("layout_type", 0);
        preloadMap.put("unit_id", unitId);
        preloadMap.put("ad_num", adNum);
        preloadMap.put("isPreloadImg", true);
        sdk.preload(preloadMap);
    }

    public void loadAd(){
        // Starts from the SDK's default properties for the unit and overrides only the ad count.
        Map<String, Object> properties = MvNativeHandler.getNativeProperties(unitId);
        properties.put("ad_num", adNum);
        nativeHandler = new MvNativeHandler(properties, getActivity());
        nativeHandler.setAdListener(new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> campaigns, int adsourceType) {
                Logger.d("onAdLoaded");
                // A null or empty campaign list leaves the adapter unchanged and skips the
                // preload.
                if(campaigns != null && campaigns.size() > 0) {
                    for (Campaign campaign : campaigns) {
                        Logger.d("home ad:"+campaign.getAppName());
                    }
                    // The whole campaign list goes in as one adapter item at position 0, ahead of
                    // the sections.
                    adapter.getDatas().add(0,campaigns);

                    if (nativeHandler != null) {
                        // The adapter receives the handler together with the campaigns it loaded.
                        adapter.setMvNativeHandler(nativeHandler);
                    }
                    adapter.notifyDataSetChanged();
                    // Preloading happens only after a successful load, so a further batch is
                    // fetched ahead of the next loadAd.
                    preloadAd();
                }
            }

            @Override
            public void onAdLoadError(String message) {
                Log.e("","onAdLoadError"+message);
            }

            @Override
            public void onAdClick(Campaign campaign) {
                Log.e("","onAdClick");
            }

            @Override
            public void onAdFramesLoaded(List<Frame> frames) {

            }

            @Override
            public void onLoggingImpression(int adSourceType) {
                Logger.d("onLoggingImpression adsourceType:"+adSourceType);
            }
        });
        nativeHandler.setTrackingListener(new NativeListener.NativeTrackingListener() {
            @Override
            public void onStartRedirection(Campaign campaign, String url) {

            }

            @Override
            public void onRedirectionFailed(Campaign campaign, String url) {

            }

            @Override
            public void onFinishRedirection(Campaign campaign, String url) {

            }

            @Override
            public void onDownloadStart(Campaign campaign) {
                Log.e("pro","start---");
            }

            @Override
            public void onDownloadFinish(Campaign campaign) {
                Log.e("pro","finish---");
            }

            @Override
            public void onDownloadProgress(int progress) {
                Log.e("pro","progress----"+progress);

            }

            @Override
            public boolean onInterceptDefaultLoadingDialog() {
                // Returning false keeps the SDK's own loading dialog during redirection.
                return false;
            }

            @Override
            public void onShowLoading(Campaign campaign) {

            }

            @Override
            public void onDismissLoading(Campaign campaign) {

            }
        });
        // Both listeners are set before load, so no callback arrives without a listener.
        nativeHandler.load();
    }

    //======================= 需要广告要用的 end ==================

    @Override
    public void onDestroyView() {
        // the ad handler's listener holds this fragment and its views
        if (nativeHandler != null) {
            // Release comes before super.onDestroyView, so the handler is let go while the views
            // it reaches still exist.
            nativeHandler.release();
        }
        super.onDestroyView();
    }
}
