/*
 * Shows one comic book's detail screen: a header with cover, title, author, intro and tags, a
 * four-column chapter grid, a start-reading button, a favorite toggle and a native ad slot.
 * initView reads the book id from the launching intent and asks the presenter to load the book,
 * chapters, history and favorite state. The presenter answers through the show and append
 * callbacks, which fill views and keep book, latestChapter, historyBook and favorited for the
 * click handlers. Pull-down reloads book and chapters, and pull-up pages in more chapters. Header
 * pull and scroll offsets are combined into the blurred background's translation and the title
 * bar's fade, while initData loads an ad that is shown per template and released in onDestroy.
 */
package org.zalrano.comic.module.bookdetail;

import android.animation.FloatEvaluator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalrano.comic.R;
import org.zalrano.comic.base.BaseActivity;
import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.base.MultipleAdapter;
import org.zalrano.comic.bean.book.Book;
import org.zalrano.comic.bean.book.Chapter;
import org.zalrano.comic.bean.book.HistoryBook;
import org.zalrano.comic.common.utils.BarUtils;
import org.zalrano.comic.common.utils.DateTimeUtil;
import org.zalrano.comic.common.utils.DisplayUtil;
import org.zalrano.comic.common.widget.SpaceItemDecoration;
import org.zalrano.comic.module.bookdetail.viewholder.ChapterViewHolderCreator;
import org.zalrano.comic.module.reader.ComicReaderActivity;
import org.zalrano.comic.module.search.SearchActivity;
import org.zalrano.comic.utils.BaseListAdapter;
import org.zalrano.comic.utils.ImageLoader;
import org.zalrano.comic.utils.MediaImageView;
import org.zalrano.comic.utils.ViewHolder;

public class BookDetailActivity extends BaseActivity implements BookDetailContract.BookDetailView {
    private static final FloatEvaluator evaluator = new FloatEvaluator();

    public int bigAdTemplateType = 1;
    public int multiAdTemplateType = 3;
    public int defaultTemplateType = 1;
    /**
     * Created on the first loadNativeAd call and reused; it also registers ad views for tracking
     * and is released in onDestroy.
     */
    MvNativeHandler nativeHandler;
    /**
     * First campaign of the most recent non-empty ad load; showBigAd reads this field rather than
     * a list argument.
     */
    Campaign campaign;


    /**
     * Empty until initView reads the intent extra; passed to the presenter by initView, the
     * refresh and load-more listeners and chapter taps.
     */
    private String bookId = "";
    /**
     * Non-null only when the saved history has a chapter title (see showHistory); when set, it
     * wins over latestChapter for the start-reading button.
     */
    private HistoryBook historyBook = null;
    /**
     * First chapter of the list last given to showChapters, or null when that list was null or
     * empty.
     */
    private Chapter latestChapter = null;
    /**
     * Half of the header pull distance; combined with scrollOffset as blurOffset - scrollOffset to
     * place the blurred background.
     */
    private int blurOffset = 0;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_title_bar)
    RelativeLayout mRlTitleBar;
    @BindView(R.id.fl_title_bar)
    FrameLayout mFlTitleBar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.iv_blur)
    ImageView mIvBlur;
    @BindView(R.id.fl_book_title)
    FrameLayout mFlBookTitle;
    @BindView(R.id.iv_book_cover)
    MediaImageView mIvBookCover;
    @BindView(R.id.tv_book_title)
    TextView mTvBookTitle;
    @BindView(R.id.tv_book_creator)
    TextView mTvBookCreator;
    @BindView(R.id.iv_add_favorite_btn)
    ImageView mIvAddFavorite;
    @BindView(R.id.tv_start_read)
    TextView mTvStartRead;
    @BindView(R.id.tv_book_intro)
    TextView mTvBookIntro;
    @BindView(R.id.flex_tag)
    FlexboxLayout mFlexTag;
    @BindView(R.id.tv_update_date)
    TextView mTvUpdateDate;
    @BindView(R.id.rv_book_chapters)
    RecyclerView mRvBookChapters;
    @BindView(R.id.empty_view)
    TextView mTvEmptyView;
    @BindView(R.id.fl_adplaceholder)
    FrameLayout mFlAdHolder;
    private MultipleAdapter adapter;
    /**
     * Scroll distance clamped to 0..maxOffset (200dp) by the scroll listener; subtracted from
     * blurOffset for the background translation.
     */
    private int scrollOffset = 0;
    /**
     * Last book given to showBook; read by the scroll listener for the title text and by the
     * favorite click for the id.
     */
    private Book book = null;
    /**
     * Mirrors the last showFavorite value and decides whether a favorite tap adds or removes.
     */
    private boolean favorited = false;
    /**
     * Shared by every tag view; the keyword is read back from the view's tag, which renderTags
     * sets to the tag text.
     */
    private View.OnClickListener tagClickListener = view -> SearchActivity.startByKeywords(this, (String) view.getTag());
    @Override
    protected IBasePresenter initPresenter() {
        // The base class keeps this as mPresenter; each call in this class casts it back to the
        // contract's Presenter.
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_detail;
    }

    @Override
    protected void initView() {
        BarUtils.setStatusBarColor(this, 0, 0);
        // Top padding equal to the status bar height keeps the title bar's content clear of the
        // status bar area.
        mFlTitleBar.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);

        Bundle bundle = getIntent().getExtras();
        // Kept in the field for the listeners below and the chapter taps. start() puts the extra
        // under the same key.
        bookId = bundle.getString("BOOK_ID");

        // An empty or missing id closes the screen without any presenter call; finish() does not
        // return, so the listener setup below still runs on the closing activity.
        if (TextUtils.isEmpty(bookId)) {
            finish();
        } else {
            ((BookDetailContract.Presenter) mPresenter).loadBook(bookId);
            ((BookDetailContract.Presenter) mPresenter).loadChapters(bookId);
            // 状态为 0 时加入到浏览历史
            if (((BookDetailContract.Presenter) mPresenter).getBookStatus(bookId) == 0) {
                ((BookDetailContract.Presenter) mPresenter).addRecentRead(bookId);
            }
            ((BookDetailContract.Presenter) mPresenter).loadHistory(bookId);
            ((BookDetailContract.Presenter) mPresenter).loadFavoriteState(bookId);
        }

        setupChapterList();

        // Refresh reloads book and chapters only; history and favorite state stay as last loaded.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) { // 下拉刷新
                ((BookDetailContract.Presenter) mPresenter).loadBook(bookId);
                ((BookDetailContract.Presenter) mPresenter).loadChapters(bookId);
            }
        });
        // Load-more is enabled or disabled by showChapters, and each page is ended by
        // appendChapters.
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) { // 上拉加载
                ((BookDetailContract.Presenter) mPresenter).loadMoreChapters(bookId);
            }
        });
        // While the header is dragged or released, an offset of 120 px gives blurOffset 60, so the
        // background moves by 60 - scrollOffset; percent 0.4 fades the title bar to alpha 0.6, and
        // at 1 or more the bar is invisible.
        mRefreshLayout.setOnMultiPurposeListener(new com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(com.scwang.smartrefresh.layout.api.RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                blurOffset = offset / 2; // 模糊背景随下拉移动一半距离
                if (mIvBlur != null) {
                    mIvBlur.setTranslationY(blurOffset - scrollOffset);
                }
                if (mFlTitleBar != null) {
                    mFlTitleBar.setAlpha(1 - Math.min(percent, 1.0f));
                }
            }

            @Override
            public void onHeaderReleasing(com.scwang.smartrefresh.layout.api.RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                blurOffset = offset / 2;
                if (mIvBlur != null) {
                    mIvBlur.setTranslationY(blurOffset - scrollOffset);
                }
                if (mFlTitleBar != null) {
                    mFlTitleBar.setAlpha(1 - Math.min(percent, 1.0f));
                }
            }
        });

        // 关闭 RecyclerView 自身的嵌套滚动，由外层 NestedScrollView 负责滚动
        mRvBookChapters.setNestedScrollingEnabled(false);

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            private int lastScrollY = 0;
            // Fade range: the title bar reaches full opacity after 200dp of scrolling.
            private int maxOffset = DensityUtil.dp2px(200.0F);
            // Theme color with its alpha byte cleared, so the scroll-derived alpha can be ORed
            // into the top 8 bits.
            private int titleColor = ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary) & 0x00ffffff;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Views change only when the previous reported position, lastScrollY, was under
                // maxOffset; scrolling further down leaves the title bar in its last state.
                if (lastScrollY < maxOffset) {
                    // With maxOffset 600 px and scrollY 300: scrollOffset is 300, and the alpha is
                    // 300 * 255 / 600 = 127, shifted into bits 24 to 31 and ORed with titleColor;
                    // at 600 or more the bar is fully opaque.
                    scrollY = Math.min(maxOffset, scrollY);
                    scrollOffset = (scrollY > maxOffset ? maxOffset : scrollY);

                    // Title text appears from halfway, e.g. from scrollOffset 300 when maxOffset
                    // is 600 px; below that a single space is shown.
                    if (scrollOffset < maxOffset / 2) {
                        mTvTitle.setText(" ");
                    } else {
                        mTvTitle.setText(book == null ? " " : book.getTitle());
                    }
                    // 标题栏背景透明度随滚动距离变化
                    mFlTitleBar.setBackgroundColor(scrollOffset * 255 / maxOffset << 24 | titleColor);
                    mIvBlur.setTranslationY(blurOffset - scrollOffset);
                }
                // Holds the clamped value when views were updated and the raw position otherwise.
                lastScrollY = scrollY;
            }
        });
    }

    /**
     * Picks the outline or filled favorite drawable; showFavorite calls it with the state it also
     * stores.
     */
    private void updateFavoriteIcon(boolean favorited) {
        if (!favorited) {
            mIvAddFavorite.setImageResource(R.drawable.btn_add_favorite);
        } else {
            mIvAddFavorite.setImageDrawable(getResources().getDrawable(R.drawable.btn_favorited));
        }
    }

    /**
     * Builds the chapter grid from a multi-type adapter using the chapter view-holder creator,
     * laid out in four columns.
     */
    private void setupChapterList() {
        adapter = new MultipleAdapter(new ChapterViewHolderCreator());
        mRvBookChapters.setAdapter(adapter);
        mRvBookChapters.setLayoutManager(new GridLayoutManager(mContext, 4));
        mRvBookChapters.addItemDecoration(new SpaceItemDecoration(4, 30, true));

        // A tapped chapter opens the reader first, then its progress is saved against the shown
        // book's id with an empty anchor id.
        adapter.setOnItemClickListener((item, position) -> {
            // The adapter hands back a plain item; its data are the Chapter lists given by
            // showChapters and appendChapters.
            Chapter chapter = (Chapter) item;
            // 跳转到阅读页
            ComicReaderActivity.startWithChapter(this, chapter);
            ((BookDetailContract.Presenter) mPresenter).saveReadProgress(bookId, chapter.getId(), chapter.getTitle(), "");
        });
    }

    @OnClick(R.id.iv_back)
    void closeActivity() {
        finish();
    }

    @Override
    protected void initData() {
        // Ad loading starts here, while the book data loads are started in initView.
        loadNativeAd();
    }

    /**
     * Requests a preload for the same unit with both templates (2 for the big ad, 3 for the grid);
     * onAdLoaded calls it after each load.
     */
    public void preloadAd() {
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, Object> map = new HashMap<>();
        map.put("layout_type", 0);
        map.put("unit_id", "YOUR_UNIT_ID");
        List<NativeListener.Template> list = new ArrayList<>();
        list.add(new NativeListener.Template(2, bigAdTemplateType));
        list.add(new NativeListener.Template(3, multiAdTemplateType));

        map.put("native_info", MvNativeHandler.getTemplateString(list));

        sdk.preload(map);
    }

    public void loadNativeAd() {
        // The handler is created on the first call only; on every call templates 2 and 3 are added
        // and the listeners are set again, then load() starts the request.
        Map<String, Object> properties = MvNativeHandler.getNativeProperties("YOUR_UNIT_ID");
        if (nativeHandler == null) {
            nativeHandler = new MvNativeHandler(properties, this);
        }

        nativeHandler.addTemplate(new NativeListener.Template(2, bigAdTemplateType));
        nativeHandler.addTemplate(new NativeListener.Template(3, multiAdTemplateType));
        nativeHandler.setAdListener(new NativeListener.NativeAdListener() {

            @Override
            public void onAdLoaded(List<Campaign> campaigns, int template) {
                // A null or empty result shows nothing and keeps the previous campaign, but the
                // preload below still runs.
                if(campaigns!=null && campaigns.size()>0) {
                    campaign = campaigns.get(0);
                    for(Campaign c : campaigns){
                        Log.i(" ",c.getAppName());
                    }
                    showAd(campaigns, template);
                }
                Logger.d("onAdLoaded");
                preloadAd();
            }

            private void showAd(List<Campaign> campaigns, int template) {
                // Template 2 shows one large ad from the first campaign, and 3 shows a grid of all
                // campaigns; any other value leaves the slot unchanged.
                switch (template) {
                    case 2:
                        showBigAd();
                        break;
                    case 3:
                        showMultiAd(campaigns, template);
                        break;
                }
            }

            private void showMultiAd(List<Campaign> campaigns, int template) {
                if (template == 3) {
                    // Inflated without a parent, then placed in the ad holder after clearing it;
                    // each grid cell is registered on the handler with its own campaign.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.mobvista_demo_mul_template_ad_mul_content, null);
                    GridView gridView = view.findViewById(R.id.mobvista_demo_gv_mul_template);
                    gridView.setAdapter(new BaseListAdapter<Campaign>(campaigns, R.layout.mobvista_demo_mul_template_ad_content, mContext) {
                        @Override
                        public void convert(ViewHolder holder, Campaign data) {
                            ImageView iconImageView = holder.findView(R.id.mobvista_demo_iv_image);
                            Glide.with(mContext).load(data.getIconUrl()).into(iconImageView);
                            holder.setText(R.id.movbista_demo_bt_app_name, data.getAppName());
                            nativeHandler.registerView(holder.getView(), data);
                        }
                    });
                    mFlAdHolder.removeAllViews();
                    mFlAdHolder.addView(view);
                }
            }

            private void showBigAd() {
                // Uses the campaign field, set to the first campaign just before showAd; the
                // inflated view replaces the holder's content and is registered with that
                // campaign.
                View view = LayoutInflater.from(mContext).inflate(R.layout.mobvista_demo_mul_big_ad_content, null);
                ImageView mobvistaiv = view.findViewById(R.id.mobvista_demo_iv_image);
                Glide.with(mContext).load(campaign.getImageUrl()).into(mobvistaiv);
                ((TextView) view.findViewById(R.id.movbista_demo_bt_app_name)).setText(campaign.getAppName());

                mFlAdHolder.removeAllViews();
                mFlAdHolder.addView(view);
                nativeHandler.registerView(view, campaign);
            }

            @Override
            public void onAdLoadError(String message) {
                Logger.d("onAdLoadError" + message);
            }

            @Override
            public void onAdClick(Campaign campaign) {
                Logger.d("onAdClick");
            }

            @Override
            public void onAdFramesLoaded(List<Frame> frames) {

            }

            @Override
            public void onLoggingImpression(int adSourceType) {

            }
        });

        // These download and redirect callbacks only log or do nothing.
        nativeHandler.setTrackingListener(new NativeListener.NativeTrackingListener() {
            @Override
            public void onDownloadFinish(Campaign campaign) {
                Log.e("pro", "finish---");
            }

            @Override
            public void onDownloadStart(Campaign campaign) {
                Log.e("pro", "start---");
            }

            @Override
            public void onDownloadProgress(int progress) {
                Log.e("pro", "progress----" + progress);
            }

            @Override
            public boolean onInterceptDefaultLoadingDialog() {
                return false;
            }

            @Override
            public void onShowLoading(Campaign campaign) {

            }

            @Override
            public void onDismissLoading(Campaign campaign) {

            }

            @Override
            public void onStartRedirection(Campaign campaign, String url) {

            }

            @Override
            public void onFinishRedirection(Campaign campaign, String url) {

            }

            @Override
            public void onRedirectionFailed(Campaign campaign, String url) {

            }
        });
        nativeHandler.load();
    }

    /**
     * Both overloads put the id under "BOOK_ID", the key initView reads back.
     */
    public static void start(Activity activity, String bookId) {
        Intent intent = new Intent(activity, BookDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("BOOK_ID", bookId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void start(Context context, String bookId) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("BOOK_ID", bookId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    protected BookDetailContract.Presenter createPresenter() {
        return new BookDetailPresenter(this);
    }

    @Override
    public void showBook(Book book) {
        // A null book changes nothing; otherwise fields and views are filled and the click
        // listeners replaced, so each refresh rebinds them to the new book.
        if (book != null) {
            this.book = book;
            mTvBookTitle.setText(book.getTitle());
            mTvBookIntro.setText(book.getIntro());
            mTvBookCreator.setText("作者: " + book.getCreator().getName());
            // Without a latest chapter, the date line shows a no-update label instead of a date.
            if (this.book.getLatest_chapter() != null) {
                mTvUpdateDate.setText("更新于: " + DateTimeUtil.getFormatDate(this.book.getLatest_chapter().getPublished_at()));
            } else {
                mTvUpdateDate.setText("暂无更新 ");
            }
            mIvBookCover.loadImage(book.getCover(), 118, 155);

            // The blurred background is filled only when the book has a banner, and it is loaded
            // from the cover's id at 118 x 155 dp as a circle.
            if (book.getBanner() != null) {
                ImageLoader.request(mContext, book.getCover().getId()).setWidthDp(118).setHeightDp(155).setCircle(true).into(mIvBlur);
            }

            mTvStartRead.setOnClickListener(v -> {
                // Saved history wins: a non-empty chapter id opens that chapter by id and title,
                // and an empty one does nothing. Without history, the first listed chapter opens,
                // and without either the tap is ignored.
                if (historyBook != null) {
                    String chapter_id = historyBook.getChapter_id();
                    if (!TextUtils.isEmpty(chapter_id)) {
                        ComicReaderActivity.startWithChapterId((Activity) mContext, chapter_id, historyBook.getChapter_title());
                    }
                } else if (latestChapter != null) {
                    ComicReaderActivity.startWithChapter((Activity) mContext, latestChapter);
                }
            });

            mIvAddFavorite.setOnClickListener((v) -> {
                // Sends add or remove according to the favorited flag; the flag and icon change
                // only when showFavorite is called.
                if (!favorited) {
                    ((BookDetailContract.Presenter) mPresenter).addFavorite(this.book.getId());
                } else {
                    ((BookDetailContract.Presenter) mPresenter).removeFavorite(this.book.getId());
                }
            });

            renderTags(book);

        }
    }

    private void renderTags(Book book) {
        // Old tag views are removed first so a refresh does not duplicate tags; an empty list
        // leaves the row empty.
        List<String> tags = book.getTags();
        mFlexTag.removeAllViews();
        if (tags.size() > 0) {
            for (String tag : tags) {
                TextView tagView = createTagView(tag);
                tagView.setTag(tag);
                tagView.setOnClickListener(tagClickListener);
                mFlexTag.addView(tagView);
            }
        }
    }

    /**
     * Builds a wrap-content tag chip with a 10dp right margin and 4dp top and bottom margins,
     * holding centred 12sp text in the primary color on the tag background.
     */
    private TextView createTagView(String text) {
        TextView textView = new TextView(mContext);
        textView.setBackgroundResource(R.drawable.bg_tag);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DisplayUtil.dp2px(10);
        layoutParams.topMargin = DisplayUtil.dp2px(4);
        layoutParams.bottomMargin = DisplayUtil.dp2px(4);

        layoutParams.height = FlexboxLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = FlexboxLayout.LayoutParams.WRAP_CONTENT;

        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextSize(12);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        return textView;
    }

    @Override
    public void showChapters(List<Chapter> chapters, boolean hasMore) {
        // Shows the grid and hides the empty text even for an empty list; showEmpty is the
        // separate path for a book with no chapters.
        mTvEmptyView.setVisibility(View.GONE);
        mRvBookChapters.setVisibility(View.VISIBLE);
        adapter.setDatasAndNotify(chapters);

        mRefreshLayout.finishRefresh();

        // The first chapter becomes the start-reading fallback; with none, the button stops taking
        // clicks.
        if (chapters != null && chapters.size() > 0) {
            latestChapter = chapters.get(0);
            mTvStartRead.setClickable(true);
        } else {
            latestChapter = null;
            mTvStartRead.setClickable(false);
        }

        // For example, a first page with more to come enables pull-up and clears a no-more-data
        // state left by an earlier appendChapters, while a complete list disables pull-up.
        if (hasMore) {
            mRefreshLayout.setEnableLoadmore(true);
            mRefreshLayout.resetNoMoreData();
        } else {
            mRefreshLayout.setEnableLoadmore(false);
        }
    }

    @Override
    public void appendChapters(List<Chapter> chapters, boolean hasMore) {
        // Appends the next page after the chapters already shown; latestChapter stays the first
        // chapter of the initial list.
        adapter.addDatasAndNotify(chapters);

        // When more pages remain, load-more is ended so another pull can start; the last page ends
        // it in the no-more-data state until showChapters resets it.
        if (hasMore) {
            mRefreshLayout.finishLoadmore();
        } else {
            mRefreshLayout.finishLoadmoreWithNoMoreData();
        }
    }

    @Override
    public void showEmpty() {
        // Turns off start-reading taps and pull-up; latestChapter and historyBook keep their last
        // values.
        mRvBookChapters.setVisibility(View.GONE);
        mTvEmptyView.setVisibility(View.VISIBLE);
        mTvStartRead.setClickable(false);
        mRefreshLayout.setEnableLoadmore(false);
        // ends a pull-to-refresh that found no chapters, so the next pull can start
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void showHistory(HistoryBook history) {
        // Null history or an empty chapter title resets the button to the default label and clears
        // historyBook, so a tap falls back to latestChapter; otherwise the label is the chapter
        // title plus a space.
        if (history == null) {
            mTvStartRead.setText(getResources().getString(R.string.start_read));
            historyBook = null;
        } else if (!TextUtils.isEmpty(history.getChapter_title())) {
            mTvStartRead.setText(history.getChapter_title() + " ");
            historyBook = history;
            Logger.d("Set mTVStartRead" + history.getChapter_title() + " ");
        } else {
            mTvStartRead.setText(getResources().getString(R.string.start_read));
            historyBook = null;
        }
    }

    @Override
    public void showFavorite(boolean favorited) {
        // Stored before the icon update so the next favorite tap picks the opposite action.
        this.favorited = favorited;
        updateFavoriteIcon(favorited);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the ad handler only if loadNativeAd created it.
        super.onDestroy();
        if (nativeHandler != null) {
            nativeHandler.release();
        }
    }
}
