/*
 * Search screen that lists books in a three-column grid beside a native ad block. initView reads
 * the launch extras and picks one mode: search by collection, by tag, or by keyword. With none of
 * these it shows a search box over a cloud of default tags. SearchPresenter runs the searches and
 * answers through showResults, appendResults and showEmpty, while pull-to-refresh and load-more
 * just ask it for data. The isSearching flag decides whether results sit under the search box or
 * under a title bar. A MobVista ad is loaded on start, filled from its first campaign, preloaded
 * again, and released in onDestroy.
 */
package org.zalrano.comic.module.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.zalrano.comic.R;
import org.zalrano.comic.base.BaseActivity;
import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.base.MultipleAdapter;
import org.zalrano.comic.bean.book.Book;
import org.zalrano.comic.bean.collection.Collection;
import org.zalrano.comic.bean.collection.Tag;
import org.zalrano.comic.common.utils.BarUtils;
import org.zalrano.comic.common.utils.DisplayUtil;
import org.zalrano.comic.common.widget.SpaceItemDecoration;
import org.zalrano.comic.module.bookdetail.BookDetailActivity;
import org.zalrano.comic.module.search.viewholder.BookViewHolderCreator;
import org.zalrano.comic.utils.StarLevelLayoutView;

public class SearchActivity extends BaseActivity implements SearchContract.View {

    /**
     * Gets a top margin equal to the status bar height in initView.
     */
    @BindView(R.id.rootView)
    LinearLayout mLLRootView;
    // 标题区域（搜索栏）
    @BindView(R.id.rl_title_bar)
    RelativeLayout mRlTitleBar;
    @BindView(R.id.tv_search_cancel)
    TextView mTvSearchCancel;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    // 大的输入区域
    @BindView(R.id.ll_search_title)
    LinearLayout mLLSearchTitle;
    @BindView(R.id.et_search_keywords)
    EditText mEtKeywords;
    // 默认搜索标签区域
    @BindView(R.id.ll_favorite_tags)
    LinearLayout mLLFavoriteTags;
    @BindView(R.id.flex_tag)
    FlexboxLayout mTFLFavoriteTags;

    @BindView(R.id.rv_search_result)
    RecyclerView mRvSearchResult;
    @BindView(R.id.ll_empty_view)
    LinearLayout mViewEmpty;
    @BindView(R.id.srl_search_result)
    SmartRefreshLayout mSrlSearchResult;
    @BindView(R.id.iv_back)
    ImageView mIvBack;

    /**
     * Created in initView; showResults replaces its items and appendResults adds to them.
     */
    private MultipleAdapter adapter;
    /**
     * Nothing in this class changes it, so both ad templates are built with 1.
     */
    public int pageNo = 1;
    /**
     * Becomes true once the user types or submits a keyword and is never reset. While it is true,
     * showResults keeps the search box instead of the title bar.
     */
    private boolean isSearching = false;


    @BindView(R.id.mobvista_interstitial_ll_root)
    LinearLayout mLl_Root;
    @BindView(R.id.mobvista_interstitial_iv_close)
    ImageView mIvAdClose;
    @BindView(R.id.mobvista_interstitial_iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.mobvista_interstitial_iv_image)
    ImageView mIvImage;
    @BindView(R.id.mobvista_interstitial_iv_app_name)
    TextView mTvAppName;
    @BindView(R.id.mobvista_interstitial_tv_app_desc)
    TextView mTvAppDesc;
    @BindView(R.id.mobvista_interstitial_tv_cta)
    TextView mTvCta;
    @BindView(R.id.mobvista_interstitial_star)
    StarLevelLayoutView mStarLayout;

    /**
     * Made by loadNativeAd, used by showAd to register the call-to-action view, and released in
     * onDestroy.
     */
    private MvNativeHandler nativeHandler;


    /**
     * 默认标签
     */
    private String[] favoriteTags = {"美臀", "cos", "萝莉", "巨乳", "fate", "c90", "魔法少女", "团子", "少女", "LOL", "love", "同人", "妹妹", "2b", "姐姐", "丝袜"};
    /**
     * The keyword comes from the view tag set in addFavoriteTags. Tapping starts a new search
     * screen with SEARCH_KEYWORDS instead of searching in place.
     */
    private View.OnClickListener onTagClickListener = (view) -> {
        startByKeywords(SearchActivity.this, (String) view.getTag());
    };


    /**
     * Goes through createPresenter, which is protected, so a subclass can supply another
     * presenter.
     */
    @Override
    protected IBasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.colorPrimary), 0);
        BarUtils.addMarginTopEqualStatusBarHeight(mLLRootView);

        // All four regions start hidden; the mode chosen below or a later presenter callback
        // reveals the right one.
        mRlTitleBar.setVisibility(View.GONE);
        mLLSearchTitle.setVisibility(View.GONE);
        mRvSearchResult.setVisibility(View.GONE);
        mLLFavoriteTags.setVisibility(View.GONE);

        adapter = new MultipleAdapter(new BookViewHolderCreator());
        mRvSearchResult.setAdapter(adapter);

        // Three columns here must match the span count of 3 given to SpaceItemDecoration. The
        // spacing of 60 is passed unconverted, unlike the dp-based tag margins.
        mRvSearchResult.setLayoutManager(new GridLayoutManager(mContext, 3));

        int spacingInPixels = 60;
        mRvSearchResult.addItemDecoration(new SpaceItemDecoration(3, spacingInPixels, true));


        // Every item is treated as a Book, and its id opens the detail screen.
        adapter.setOnItemClickListener((data, position) -> {
            BookDetailActivity.start(this, ((Book)data).getId());
        });

        // Refresh and load-more only ask the presenter. The spinners stop when showResults or
        // showEmpty call finishRefresh, and when appendResults finishes the load-more.
        mSrlSearchResult.setOnRefreshListener(layout -> {
            ((SearchContract.Presenter) mPresenter).refresh();
        });
        mSrlSearchResult.setOnLoadmoreListener(layout -> {
            ((SearchContract.Presenter)mPresenter).loadMore();
        });

        mViewEmpty.setVisibility(View.GONE);

        Bundle bundle = getIntent().getExtras();
        // With no extras an empty Bundle is used, so all three lookups return null and the default
        // tags show.
        if (bundle == null) {
            // no extra at all: the default tag cloud
            bundle = new Bundle();
        }
        Collection collection = bundle.getParcelable("SEARCH_COLLECTION");
        Tag tag = bundle.getParcelable("SEARCH_TAG");
        String keywords = bundle.getString("SEARCH_KEYWORDS");

        // The order decides the mode when several extras are present: collection first, then tag,
        // then a non-blank keyword. For example, a tag plus keywords searches the tag, and
        // keywords of "" fall through to the default tags.
        if (collection != null) {
            // 根据专辑搜索
            ((SearchContract.Presenter) mPresenter).searchCollection(collection);
        } else if (tag != null) {
            // 根据标签搜索
            ((SearchContract.Presenter) mPresenter).searchTag(tag);
        } else if (!TextUtils.isEmpty(keywords)) {
            // 关键字搜索
            ((SearchContract.Presenter) mPresenter).searchKeyword(keywords);
        } else {
            // 显示默认的搜索标签
            showDefaultTags();
        }

        // The ad request runs in every mode.
        loadNativeAd();
    }

    /**
     * Only showDefaultTags calls this, so the text watcher and the editor action exist only in the
     * default-tag mode.
     */
    private void initSearchInput() {
        mEtKeywords.setFocusable(true);
        mEtKeywords.requestFocus();

        mEtKeywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit with non-blank text starts a keyword search, so typing abc searches
                // a, ab and abc in turn. Trimming makes a box of spaces count as empty and show
                // the tags again.
                String keywords = editable.toString().trim();
                Logger.d("Keywords=" + keywords);
                if ("".equals(keywords)) {
                    mLLFavoriteTags.setVisibility(View.VISIBLE);
                    // 显示默认标签
                } else {
                    isSearching = true;
                    mLLFavoriteTags.setVisibility(View.GONE);
                    // 按关键字搜索
                    ((SearchContract.Presenter) mPresenter).searchKeyword(keywords);
                }
            }
        });
        // Returns true to consume the action even when the box is blank, so an empty submit does
        // nothing. event is null for plain IME actions, hence the null check before the Enter
        // test.
        mEtKeywords.setOnEditorActionListener((v, actionId, event) -> {
            // A hardware Enter key also submits.
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // 搜索关键字不为空
                String keywords = mEtKeywords.getText().toString().trim();
                if (!TextUtils.isEmpty(keywords)) {
                    isSearching = true;
                    ((SearchContract.Presenter) mPresenter).searchKeyword(keywords);
                }
                return true;
            }
            return false;
        });
    }

    /**
     * The back icon and the cancel text both simply close the screen.
     */
    @OnClick({R.id.iv_back, R.id.tv_search_cancel})
    public void closeActivity() {
        finish();
    }


    @OnClick(R.id.mobvista_interstitial_iv_close)
    public void closeAd() {

        // Only hides the block; the handler stays alive until onDestroy.
        mLl_Root.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
    }

    /**
     * Protected factory that initPresenter returns; the view passed in is this activity.
     */
    protected SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    /**
     * 通过专辑进入搜索页面
     */
    public static void startByCollection(Activity activity, Collection collection) {
        // Puts only SEARCH_COLLECTION, so initView takes the collection branch.
        Intent intent = new Intent(activity, SearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("SEARCH_COLLECTION", collection);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 通过关键字进入搜索页面
     */
    public static void startByKeywords(Activity activity, String keywords) {
        // Puts only SEARCH_KEYWORDS; a blank string lands on the default tags instead of a search.
        Intent intent = new Intent(activity, SearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SEARCH_KEYWORDS", keywords);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 显示默认标签
     */
    private void showDefaultTags() {
        // 显示大的搜索框和默认标签
        mLLSearchTitle.setVisibility(View.VISIBLE);
        mLLFavoriteTags.setVisibility(View.VISIBLE);

        // Search input listeners are attached only here.
        initSearchInput();
        addFavoriteTags(Arrays.asList(favoriteTags));
    }


    private void addFavoriteTags(List<String> tags) {
        // Each tag gets a random size index from 0 to 2, so sizes differ between launches; an
        // empty list adds nothing.
        Random random = new Random();
        if (tags.size() > 0) {
            for (String tag : tags) {
                TextView view = createTagView(tag, random.nextInt(3));
                view.setTag(tag);
                view.setOnClickListener(onTagClickListener);
                mTFLFavoriteTags.addView(view);
            }
        }
    }

    /**
     * Index 0, 1 and 2 give 12, 16 and 18 sp, since setTextSize with a float uses sp; any other
     * index keeps the default size.
     */
    private TextView createTagView(String keyword, int index) {
        TextView textView = new TextView(mContext);
        textView.setBackgroundResource(R.drawable.bg_tag);

        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are given in dp and converted to pixels; only a right margin separates tags
        // within a row.
        params.rightMargin = DisplayUtil.dp2px(10);
        params.topMargin = DisplayUtil.dp2px(4);
        params.bottomMargin = DisplayUtil.dp2px(4);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(params);

        textView.setGravity(Gravity.CENTER);

        textView.setText(keyword);
        if (index == 0) {
            textView.setTextSize(12f);
        } else if (index == 1) {
            textView.setTextSize(16f);
        } else if (index == 2) {
            textView.setTextSize(18f);
        }

        textView.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        return textView;
    }

    /**
     * Hides the list and shows the empty view; the title, the search box and the load-more state
     * are left as they were.
     */
    @Override
    public void showEmpty() {
        mRvSearchResult.setVisibility(View.GONE);
        mViewEmpty.setVisibility(View.VISIBLE);
        mSrlSearchResult.finishRefresh();
    }

    /**
     * Replaces the whole list. hasMore true clears any no-more-data mark left by appendResults and
     * re-enables load-more; false turns load-more off.
     */
    @Override
    public void showResults(List<Book> books, String title, boolean hasMore) {
        mLLFavoriteTags.setVisibility(View.GONE);
        mRvSearchResult.setVisibility(View.VISIBLE);
        // Keyword searches started from the box keep the box visible. Searches opened by
        // collection, tag or a launch keyword show the title bar with the given title instead.
        if (isSearching) {
            mLLSearchTitle.setVisibility(View.VISIBLE);
            mRlTitleBar.setVisibility(View.GONE);
        } else {
            mLLSearchTitle.setVisibility(View.GONE);
            mRlTitleBar.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
        }

        mViewEmpty.setVisibility(View.GONE);
        this.adapter.setDatasAndNotify(books);
        mSrlSearchResult.finishRefresh();
        if (hasMore) {
            mSrlSearchResult.resetNoMoreData();
            mSrlSearchResult.setEnableLoadmore(true);
        } else {
            mSrlSearchResult.setEnableLoadmore(false);
        }
    }

    /**
     * Adds the next page. With hasMore false the footer is marked as having no more data until
     * showResults resets it.
     */
    @Override
    public void appendResults(List<Book> books, String keywords, boolean hasMore) {
        adapter.addDatasAndNotify(books);
        if (hasMore) {
            mSrlSearchResult.finishLoadmore();
        } else {
            mSrlSearchResult.finishLoadmoreWithNoMoreData();
        }
    }



    /**
     * Builds a handler for the ad unit and asks for one template. On load it shows the first
     * campaign and then preloads; load errors are only logged.
     */
    public void loadNativeAd() {
        Map<String,Object> properties = MvNativeHandler.getNativeProperties("YOUR_UNIT_ID");
        nativeHandler = new MvNativeHandler(properties, this);
        nativeHandler.addTemplate(new NativeListener.Template(2, pageNo));
        nativeHandler.setAdListener(new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> campaigns, int template) {

                showAd(campaigns);
                // 然后开始预加载
                preloadNativeAd();
            }

            @Override
            public void onAdLoadError(String message) {
                Logger.d("onAdLoadError:" +  message);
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

    /**
     * The preload request mirrors loadNativeAd: the same unit id and the same template list
     * encoded with getTemplateString, plus layout_type 0.
     */
    public void preloadNativeAd() {
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, Object> preloadMap = new HashMap<>();
        preloadMap.put("layout_type", 0);
        preloadMap.put("unit_id", "YOUR_UNIT_ID");
        List<NativeListener.Template> list = new ArrayList<>();
        list.add(new NativeListener.Template(2, pageNo));
        preloadMap.put("native_info", MvNativeHandler.getTemplateString(list));
        sdk.preload(preloadMap);
    }

    /**
     * Uses only the first campaign; a null or empty list leaves the ad block hidden. The rating is
     * truncated to an int, so 4.7 becomes 4 stars.
     */
    protected void showAd(List<Campaign> campaigns) {

        if (campaigns != null && campaigns.size() > 0) {

            Campaign campaign = campaigns.get(0);

            // 开始显示广告
            // the ad block starts hidden in the layout, so no empty block shows without an ad
            mLl_Root.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(campaign.getIconUrl())) {
                Glide.with(mContext).load(campaign.getIconUrl()).into(mIvIcon);
            }
            if (!TextUtils.isEmpty(campaign.getImageUrl())) {
                Glide.with(mContext).load(campaign.getImageUrl()).into(mIvImage);
            }
            mTvAppName.setText("" + campaign.getAppName());
            mTvAppDesc.setText("" + campaign.getAppDesc());
            mTvCta.setText(campaign.getAdCall());
            int rating = (int) campaign.getRating();

            mIvAdClose.setClickable(true);
            mStarLayout.setRating(rating);
            // Registering the call-to-action view lets the SDK handle taps on it for this
            // campaign.
            nativeHandler.registerView(mTvCta, campaign);

        }

    }



    @Override
    protected void onDestroy() {
        // Skips release when no handler was ever created.
        if (nativeHandler != null){
            nativeHandler.release();
        }
        super.onDestroy();
    }
}
