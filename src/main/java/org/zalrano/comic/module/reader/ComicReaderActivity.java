/*
 * Shows one comic chapter as a scrolling list of page pictures with a reading menu laid over it.
 * initView takes either a Chapter or a chapter id and title from the launch extras and builds the
 * list and the menu; initData then asks the presenter for the pages, which come back through
 * setLoading and showPages to fill the adapter and start a native ad load. Scroll ends and menu
 * seeks both set currentPage and call updatePageIndicator, so the menu title and seek bar agree.
 * onDestroy releases the menu, guide, ad handler and adapter media views.
 */
package org.zalrano.comic.module.reader;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.zalrano.comic.R;
import org.zalrano.comic.base.BaseActivity;
import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.bean.Pagination;
import org.zalrano.comic.bean.book.Chapter;
import org.zalrano.comic.bean.book.Page;
import org.zalrano.comic.common.utils.DisplayUtil;
import org.zalrano.comic.common.utils.SPUtil;
import org.zalrano.comic.common.widget.ScrollSpeedLinearLayoutManager;
import org.zalrano.comic.common.widget.SpaceItemDecoration;
import org.zalrano.comic.common.widget.ZoomRecyclerView;
import org.zalrano.comic.network.download.BaseDownloadObserver;
import org.zalrano.comic.network.download.DownloadManager;
import org.zalrano.comic.network.download.DownloadRetrofit;
import org.zalrano.comic.module.reader.dialog.BrightnessSettingDialog;
import org.zalrano.comic.module.reader.dialog.PictureQualityDialog;
import org.zalrano.comic.module.reader.adapter.ComicReaderAdapter;
import org.zalrano.comic.module.reader.menu.OrientationManager;
import org.zalrano.comic.module.reader.menu.ReaderMenuView;
import org.zalrano.comic.module.reader.menu.TouchGuide;

public class ComicReaderActivity extends BaseActivity implements ReaderContract.View {

    /**
     * True in flip mode, where any short tap toggles the menu; false selects tap zones, where the
     * middle toggles the menu and the left and right thirds move a page. setupRecycler restores it
     * from preferences and onPageModeChanged changes it.
     */
    private boolean flipMode = true;
    /**
     * Recomputed on each zoned tap from the shared OrientationManager, and by
     * onConfigurationChanged from the screen shape; it picks the axis that the zoned tap's
     * movement test measures.
     */
    private boolean vertical = true;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a
     * drag and to find which part of the width was touched.
     */
    private float touchDownX = 0;
    private float touchDownY = 0;
    /**
     * Set on ACTION_DOWN and cleared on every unzoomed ACTION_UP; the flip-mode and middle-zone
     * tap tests both require it.
     */
    private boolean touching = false;
    /**
     * 1-based page shown in the title; the matching list position is currentPage - 1.
     */
    private int currentPage = 1;
    private String adUnitId = "YOUR_AD_UNIT_ID";
    // mob vista campaigns
    private List<Campaign> campaigns = new ArrayList<>();
    private boolean videoSupport = true;
    /**
     * showPages builds a new adapter while this is 1 and appends to the existing adapter
     * otherwise.
     */
    private int requestPage = 1;
    /**
     * Page count shown in the title and sent as the request size; 1000 when launched by id alone,
     * until updateTotalPages replaces it with the server's total.
     */
    private int totalPages = 0;
    private String chapterId = "";
    private String chapterTitle = "";
    /**
     * Milliseconds at ACTION_DOWN; an ACTION_UP less than 300 ms later can count as a tap.
     */
    private long touchDownTime;
    private OrientationManager readingMode;
    private ReaderMenuView readerController;
    /**
     * Read from the FIRST_START_READER preference, which defaults to true and is set to false once
     * the guide has been shown.
     */
    private boolean firstStart;
    private ReaderListener readerListener;
    private TouchGuide guide;
    /**
     * Set by a double tap and cleared by a confirmed single tap; while true, dispatchTouchEvent
     * skips all menu and page-turn handling.
     */
    private boolean zoomed = false;
    private ScrollSpeedLinearLayoutManager layoutManager;
    // pictures of the running download saved so far
    private int savedPages;

    private ComicReaderAdapter adapter;
    @BindView(R.id.zrv_comic_page)
    ZoomRecyclerView mZrvComicPage;
    @BindView(R.id.v_mark)
    View mVMark;
    @BindView(R.id.fl_root)
    FrameLayout mFlRoot;
    /**
     * Created by the first loadNativeAds call and reused by later ones; handed to the adapter
     * together with the campaigns.
     */
    private MvNativeHandler nativeHandler;

    @Override
    protected IBasePresenter initPresenter() {
        // Delegates to createPresenter, the protected factory that binds a PagePresenter to this
        // view.
        return createPresenter();
    }

    @Override
    protected void initView() {

        // Extras carry either a parcelled Chapter under CHAPTER (startWithChapter) or an id and
        // title under CHAPTER_ID and CHAPTER_TITLE (startWithChapterId); a Chapter wins when both
        // are present. With no extras at all, the fields keep their defaults: an empty id and zero
        // total pages.
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            Chapter chapter = b.getParcelable("CHAPTER");
            if (chapter == null) {
                String id = b.getString("CHAPTER_ID");
                String title = b.getString("CHAPTER_TITLE");
                if (!TextUtils.isEmpty(id)) {
                    // Without a Chapter the real page count is unknown, so 1000 is used as the
                    // request size until the server's pagination total arrives.
                    totalPages = 1000;
                    currentPage = 1;
                    this.chapterId = id;
                    this.chapterTitle = title;
                } else {
                    // With neither a Chapter nor an id, the activity closes.
                    finish();
                }
            } else {
                currentPage = 1;
                // The count from the chapter's stats becomes both the title total and the request
                // size in initData.
                totalPages = chapter.getStats().getPages();
                this.chapterId = chapter.getId();
                this.chapterTitle = chapter.getTitle();
                Logger.d("mTotalChapterPage=" + totalPages);
            }
        }
        // setupRecycler creates layoutManager, which the scroll and touch handlers read;
        // setupReader creates readerController, which those handlers and updateTotalPages call.
        setupRecycler();
        setupReader();
    }

    @Override
    protected void initData() {
        // load data
        ((ReaderContract.Presenter) mPresenter).loadPages(chapterId, totalPages);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stream_reader;
    }

    /**
     * Launches the reader with only an id and title, so it requests up to 1000 pages because the
     * real count is not yet known.
     */
    public static void startWithChapterId(Activity activity, String chapterId, String chapterTitle) {

        Bundle b = new Bundle();

        Intent intent = new Intent(activity, ComicReaderActivity.class);
        b.putString("CHAPTER_ID", chapterId);
        b.putString("CHAPTER_TITLE", chapterTitle);

        intent.putExtras(b);
        activity.startActivity(intent);
    }

    /**
     * Launches the reader with a full Chapter, whose stats supply the page count for the request.
     */
    public static void startWithChapter(Activity activity, Chapter chapter) {

        Bundle b = new Bundle();
        Intent intent = new Intent(activity, ComicReaderActivity.class);
        b.putParcelable("CHAPTER", chapter);
        intent.putExtras(b);
        activity.startActivity(intent);
    }

    protected ReaderContract.Presenter createPresenter() {
        return new PagePresenter(this);
    }

    /**
     * Builds the menu over the root layout with one OrientationManager that dispatchTouchEvent
     * later queries for the reading direction, then shows the touch guide on the first run.
     */
    private void setupReader() {
        readingMode = new OrientationManager();
        readerController = new ReaderMenuView(mFlRoot, readingMode);
        readerListener = new ReaderListener();
        readerController.setMenuListener(readerListener);

        firstStart = SPUtil.getInstance().getBoolean("FIRST_START_READER", true);
        showGuide(firstStart);
    }

    /**
     * Shows the guide and clears FIRST_START_READER straight away, so later opens skip it; both
     * guide callbacks are empty.
     */
    private void showGuide(boolean isFirst) {
        if (isFirst) {
            guide = new TouchGuide(mFlRoot, new TouchGuide.GuideListener() {

                @Override
                public void onGuideShown() {

                }

                @Override
                public void onGuideDismissed() {

                }
            });
            guide.show();
            SPUtil.getInstance().putBoolean("FIRST_START_READER", false);
        }
    }

    private void setupRecycler() {
        // The page mode saved by onPageModeChanged, flip mode until one is saved.
        flipMode = SPUtil.getInstance().getBoolean("COMIC_READER_FLIP_MODE", true);

        // Kept in a field because the scroll listener, dispatchTouchEvent and the seek handling
        // all look up visible positions through it.
        layoutManager = new ScrollSpeedLinearLayoutManager(ComicReaderActivity.this);

        mZrvComicPage.setLayoutManager(layoutManager);

        // dividers
        mZrvComicPage.addItemDecoration(new SpaceItemDecoration(
                RecyclerView.VERTICAL, 30, false));

        // Hides the menu when a drag starts and, once scrolling settles, takes the last visible
        // position as the current page.
        mZrvComicPage.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // dragging is true from a drag start until the next idle state; scrollingUp holds the
            // sign of the most recent dy.
            boolean dragging;
            boolean scrollingUp;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollingUp = dy < 0;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // Starting a drag calls hideMenu only while isMenuShown reports true, the same
                    // pairing the tap handlers use.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (readerController.isMenuShown()) {
                            readerController.hideMenu();
                        }
                        dragging = true;
                        break;

                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Read on every idle state, including the ones that follow programmatic
                        // smooth scrolls, so taps and seeks also update the indicator.
                        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                        if (dragging) {
                            if (scrollingUp) {
                                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                                    // The toast appears only at the end of a drag whose last
                                    // scroll had a negative dy while the first item is visible.
                                    Toast.makeText(mContext,"\u5df1\u5230\u8fd9\u4e00\u7ae0\u7684\u7b2c\u4e00\u9875", Toast.LENGTH_SHORT).show();
                                }
                            }
                            dragging = false;
                        }

                        // currentPage is 1-based: last visible position 4 is page 5.
                        currentPage = lastVisiblePosition + 1;
                        updatePageIndicator();
                        break;

                    default:
                        break;
                }
            }
        });

        // All three callbacks return false. The two tap callbacks only record zoom state, which
        // gates the tap handling in dispatchTouchEvent.
        mZrvComicPage.setOnGestureListener(new ZoomRecyclerView.OnGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                zoomed = false;
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomed = true;
                return false;
            }
        });

    }

    /**
     * Runs on each focus gain from KitKat on, so the status and navigation bars are hidden again
     * whenever the window gets focus back.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // hide bar
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Every event goes through the normal dispatch first, so the list still receives it; the raw
     * gesture is then read to toggle the menu or turn pages, and the event is always reported as
     * consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);

        Logger.t("ComicReader").d("dispatchTouchEvent");
        int screenWidth = DisplayUtil.getScreenWidthPx();

        // Only ACTION_DOWN and ACTION_UP are used; moves in between are ignored, and only the
        // start and end points matter.
        if (!zoomed) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = ev.getRawX();
                    touchDownY = ev.getRawY();
                    touching = true;
                    touchDownTime = System.currentTimeMillis();
                    break;

                case MotionEvent.ACTION_UP:
                    // In flip mode, a tap is an UP less than 300 ms after DOWN with under 5 px of
                    // vertical travel; horizontal travel and touch position are not checked.
                    if (flipMode) { // flip
                        if (touching && (System.currentTimeMillis() - touchDownTime < 300)
                                && Math.abs(touchDownY - ev.getRawY()) < 5) {

                            if (readerController.isMenuShown()) {
                                readerController.hideMenu();
                            } else {
                                readerController.showMenu();
                            }
                        }
                    } else {

                        // check if in the middle => view bar
                        if (Math.abs(touchDownX - (screenWidth / 2)) < (screenWidth / 6)
                                && touching
                                && (System.currentTimeMillis() - touchDownTime < 300)
                                && (Math.abs(touchDownY - ev.getRawY()) < 5)) {
                            // Reached when the touch X lies within a sixth of the width from the
                            // centre, e.g. 360 < x < 720 on a 1080 px screen, with the same 300 ms
                            // and 5 px tap test.
                            if (readerController.isMenuShown()) {
                                readerController.hideMenu();
                            } else {
                                readerController.showMenu();
                            }
                        } else {
                            // Outside the middle tap test, a touch shorter than 300 ms with under
                            // 10 px of travel along the reading axis turns a page: only Y travel
                            // is limited when vertical, only X travel when not.
                            vertical = readingMode.getOrientation() == 60000;
                            if ((System.currentTimeMillis() - touchDownTime < 300)
                                    && ((vertical && (Math.abs(ev.getRawY() - touchDownY) < 10))
                                    || (!vertical && (Math.abs(ev.getRawX() - touchDownX) < 10)))) {
                                if (readerController.isMenuShown()) {
                                    readerController.hideMenu();
                                }

                                // Left third (x < 360 on a 1080 px screen) scrolls to the item
                                // before the first visible one, or shows a toast and scrolls to
                                // position 0 when that item is already first. Right third (x >
                                // 720) scrolls to the item after the last visible one unless the
                                // last item is showing. Other positions do nothing here.
                                if (touchDownX < screenWidth / 3) {
                                    // previous
                                    // check if on the first.
                                    if (layoutManager.findFirstVisibleItemPosition() == 0) {
                                        Toast.makeText(this, "\u5230\u5df1\u5230\u8fd9\u4e00\u7ae0\u7684\u7b2c\u4e00\u9875", Toast.LENGTH_SHORT).show();
                                        mZrvComicPage.smoothScrollToPosition(0);
                                    } else
                                        mZrvComicPage
                                                .smoothScrollToPosition((layoutManager
                                                        .findFirstVisibleItemPosition() - 1));
                                } else if (touchDownX > (screenWidth / 3) * 2) {
                                    // check if on last item
                                    if (layoutManager.findLastVisibleItemPosition() != layoutManager.getItemCount() - 1)
                                        mZrvComicPage
                                                .smoothScrollToPosition((layoutManager
                                                        .findLastVisibleItemPosition() + 1));

                                }
                            }
                        }
                    }

                    // Cleared on every UP while unzoomed, whichever branch ran.
                    touching = false;
                    break;

                default:
                    break;
            }
        }

        return true;
    }

    /**
     * Sets vertical from the new screen shape, false when height is less than width, and rebinds
     * every item of the adapter.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int screenWidth = DisplayUtil.getScreenWidthPx();
        int screenHeight = DisplayUtil.getScreenHeightPx();
        if (screenHeight < screenWidth) {
            // landscape
            vertical = false;
        } else
            vertical = true;

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the launch-time count, possibly the 1000 guess, with the server's pagination total,
     * then refreshes the title and the seek bar range. Example: title "Ch 3", page 1 and total 24
     * give "Ch 3 1/ 24".
     */
    public void updateTotalPages(Pagination pagination) {
        this.totalPages = pagination.getPagination().getTotal();
        readerController.setTitle(chapterTitle + " " + currentPage + "/ " + totalPages);
        readerController.setPageCount(totalPages);
    }

    private void updatePageIndicator() {
        // currentPage is 1-based, the seek bar's page 0-based: currentPage 4 gives "4/ N" and
        // setCurrentPage(3).
        readerController.setTitle(chapterTitle + " " + currentPage + "/ " + totalPages);
        readerController.setCurrentPage(currentPage-1);
    }


    /**
     * Null or empty results change nothing. On the first request it starts an ad load, creates a
     * fresh adapter and reads the total; on later requests it appends the pages and restarts the
     * ad load only while the adapter holds no campaigns.
     */
    @Override
    public void showPages(List<Page> pages, Pagination pagination) {
        if (pages != null && pages.size() > 0) {
            if (requestPage == 1) {
                loadNativeAds();
                adapter = new ComicReaderAdapter(pages, ComicReaderActivity.this);

                mZrvComicPage.setAdapter(adapter);
                updateTotalPages(pagination);
            } else {
                // add to adapter
                if (adapter.getCampaigns() == null)
                    loadNativeAds();
                else if (adapter.getCampaigns().size() == 0)
                    loadNativeAds();

                adapter.addPages(pages);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The presenter calls this with true when the request is subscribed and with false on success,
     * error and finish; the mark view is shown only while loading.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            mVMark.setVisibility(View.VISIBLE);
        } else {
            mVMark.setVisibility(View.GONE);
        }
    }

    /**
     * With the menu open, back only hides it and cancels its pending hide; the next back press
     * leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (readerController != null) {
            if (readerController.isMenuShown()) {
                readerController.hideMenu();
                cancelMenuHide();
                return;
            }
        }
        super.onBackPressed();
    }

    private void cancelMenuHide() {
        if (readerController != null) {
            readerController.cancelHide();
        }
    }

    /**
     * Each helper is null-checked because its setup may not have run, e.g. the guide on later
     * opens or the ad handler before any page list arrived.
     */
    @Override
    protected void onDestroy() {
        if (readerController != null) {
            readerController.release();
        }
        if (guide != null) {
            guide.release();
        }
        if (nativeHandler != null) {
            nativeHandler.release();
        }

        // destroy media views
        if (adapter != null) {
            adapter.destroyMediaViews();
        }

        super.onDestroy();
    }


    /**
     * Routes menu actions into the activity's page state, preferences, dialogs and list scrolling.
     */
    private class ReaderListener implements ReaderMenuView.MenuActionListener {

        @Override
        public void onDownloadClicked() {
            // Saves each page picture of the open chapter into the app's files folder.
            if (adapter == null) {
                return;
            }
            // One download runs per page at once; savedPages counts finished saves on the UI
            // thread, so the done toast shows once, when the count reaches the page total, e.g. on
            // the 12th save of 12 pages. Files are named chapterId_order.webp, e.g. id abc and
            // order 3 give abc_3.webp.
            List<Page> pages = adapter.getPages();
            // Reset on each click, so each run counts only its own saves.
            savedPages = 0;
            for (Page page : pages) {
                DownloadRetrofit.downloadFile(ComicReaderAdapter.getPageUrl(page))
                        .observeOn(Schedulers.io()) // the body is read and written off the main thread
                        .subscribe(new BaseDownloadObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(ResponseBody body) {
                                try {
                                    // The progress callback passed to saveFile is empty, so no
                                    // progress is shown.
                                    new DownloadManager().saveFile(body, chapterId + "_" + page.getOrder() + ".webp",
                                            (currentBytes, contentLength, percent, isDone, fileName) -> {
                                            });
                                    // The counter is only touched on the UI thread, so saves
                                    // finishing together on io threads never update it at the same
                                    // time.
                                    runOnUiThread(() -> {
                                        if (++savedPages == pages.size()) {
                                            Toast.makeText(mContext, R.string.reader_download_done, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } catch (IOException e) {
                                    // A failed save goes to the observer's error path and is not
                                    // counted in savedPages.
                                    onError(e);
                                }
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            protected void doOnError(String errorMsg) {
                                // Posted to the UI thread because this observer's callbacks run on
                                // an io thread.
                                runOnUiThread(() -> Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show());
                            }
                        });
            }
        }

        @Override
        public void onPageModeChanged(boolean isFlipMode) {
            // Saved so that setupRecycler restores the mode on the next open; the field change
            // affects the next tap.
            SPUtil.getInstance().putBoolean("COMIC_READER_FLIP_MODE", isFlipMode);
            flipMode = isFlipMode;
        }

        @Override
        public void onBrightnessClicked() {
            BrightnessSettingDialog.getInstance().show(getSupportFragmentManager(), BrightnessSettingDialog.class.getSimpleName());
        }

        @Override
        public void onPictureQualityClicked() {
            // The listener is set after show and only rebinds the items when a quality is chosen.
            PictureQualityDialog dialog = PictureQualityDialog.getInstance();
            dialog.show(getSupportFragmentManager(), PictureQualityDialog.class.getSimpleName());
            // the chosen width is saved by the dialog; rebinding requests the pages at it
            dialog.setListener(quality -> {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onPageSeeked(int page) {
            // Seek bar positions are 0-based: seeking to 4 makes currentPage 5 and scrolls to
            // position 4. When the scroll settles, the scroll listener recomputes currentPage from
            // the last visible item.
            currentPage = page + 1;
            updatePageIndicator();
            mZrvComicPage.smoothScrollToPosition(currentPage-1);
        }

        @Override
        public void onBackClicked() {
            finish();
        }
    }

    /**
     * Asks the ad SDK to fetch up to 30 native ads for the unit ahead of time, at a 720x480 video
     * size with video allowed. It is called after the campaigns have been handed to the adapter.
     */
    public void preloadAds() {
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, Object> map = new HashMap<>();
        map.put("layout_type", 0);
        map.put("unit_id", adUnitId);
        map.put("ad_num", 30);
        map.put("native_video_width", 720);
        map.put("native_video_height", 480);
        map.put("videoSupport", videoSupport);

        sdk.preload(map);
    }

    /**
     * Builds the handler and its listeners on the first call only, then starts a load on every
     * call; the properties map is only used when the handler is created.
     */
    public void loadNativeAds() {
        Map<String, Object> properties = MvNativeHandler.getNativeProperties(adUnitId);
        properties.put("native_video_width", 720);
        properties.put("native_video_height", 480);
        properties.put("videoSupport", videoSupport);
        properties.put("ad_num", 30);

        if (nativeHandler == null) {
            nativeHandler = new MvNativeHandler(properties, this);
            nativeHandler.setAdListener(new NativeListener.NativeAdListener() {
                @Override
                public void onAdLoaded(List<Campaign> list, int template) {
                    Logger.d("onAdLoaded");
                    if (list != null && list.size() > 0) {
                        campaigns = list;
                    }

                    if (campaigns == null || campaigns.size() == 0) {
                        Toast.makeText(getApplicationContext(), "no load data to show", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (adapter.getCampaigns() == null || adapter.getCampaigns().size() <= 0) {
                        adapter.setCampaigns(campaigns);
                        adapter.setNativeHandler(nativeHandler);
                        adapter.notifyDataSetChanged();

                        preloadAds();
                    }
                }

                @Override
                public void onAdLoadError(String message) {
                    // Load errors are only logged; the adapter keeps whatever campaigns it already
                    // has.
                    Logger.d("onAdLoadError" + message);
                }

                @Override
                public void onAdFramesLoaded(List<Frame> frames) {

                }

                @Override
                public void onAdClick(Campaign campaign) {
                    Log.e("", "onAdClick");
                }

                @Override
                public void onLoggingImpression(int adSourceType) {
                    Logger.d("onLoggingImpression adsourceType:" + adSourceType);
                }

            });
            // Tracking callbacks only log the download events; the rest are empty.
            nativeHandler.setTrackingListener(new NativeListener.NativeTrackingListener() {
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

                @Override
                public void onDownloadStart(Campaign campaign) {
                    Logger.d("start---");
                }

                @Override
                public void onDownloadProgress(int progress) {
                    Logger.d("progress----" + progress);
                }

                @Override
                public void onDownloadFinish(Campaign campaign) {
                    Logger.d("finish---");
                }

                @Override
                public boolean onInterceptDefaultLoadingDialog() {
                    return false;
                }
            });

        }
        // Runs on every call, including repeat calls that reuse the existing handler.
        nativeHandler.load();
    }

}
