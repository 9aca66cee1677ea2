/*
 * Builds the reader's top and bottom menu bars inside a parent view, using a vertical or
 * horizontal layout chosen by the orientation stored in preferences, and slides the bars in and
 * out with scroll animations. inflateMenu inflates or reuses the pair for the current orientation
 * and hides the other pair. It then rebinds the shared widget fields and the click and seek
 * listeners to the active pair. The show and hide paths run four lazily built animators, and each
 * animator scrolls whichever pair getTopMenuView and getBottomMenuView resolve at that moment.
 * Pages map to seek bar progress in steps of ten, and taps and seek results go to a
 * MenuActionListener.
 */
package org.zalrano.comic.module.reader.menu;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;

import org.zalrano.comic.R;
import org.zalrano.comic.common.utils.SPUtil;
import org.zalrano.comic.common.utils.Utils;

public class ReaderMenuView implements View.OnClickListener, OrientationManager.OrientationListener {


    /**
     * Each orientation's pair is kept after its first inflation, so switching back reuses it
     * instead of inflating again.
     */
    private View topVerticalMenu;
    private View bottomVerticalMenu;

    private View topHorizontalMenu;
    private View bottomHorizontalMenu;

    private ViewGroup rootView;

    /**
     * These and the widget fields below point into whichever pair bindViews was given last.
     */
    private ImageView backButton;
    private TextView titleView;

    private FrameLayout pageIndexLayout;
    private FrameLayout pageIndexContentLayout;
    private TextView pageIndexText;


    /**
     * setMenuShown sets this, and each animator then overwrites it as it starts: true once a show
     * begins, false once a hide begins.
     */
    private boolean menuShown;

    /**
     * cancelHide removes this task from the top bar's message queue. The task reaches the menu
     * only through a weak reference.
     */
    private HideMenuTask hideTask;
    private PageSeekListener seekListener;
    private OrientationManager orientationManager;

    private MenuActionListener menuListener;
    private TextView downloadView;
    private TextView brightnessView;
    private TextView pictureQualityView;
    private TextView pageModeView;

    private SeekBar pageSeekBar;


    /**
     * Each animator is created on first use and then reused. None holds a view; each looks up the
     * active bar on every frame.
     */
    private ValueAnimator topShowAnimator, bottomShowAnimator, topHideAnimator, bottomHideAnimator;



    public void setMenuListener(MenuActionListener listener) {
        menuListener = listener;
    }

    /**
     * Throws on a null parent. The orientation manager is used at once to register this menu and
     * to choose the layout, so it must not be null.
     */
    public ReaderMenuView(ViewGroup parentView, OrientationManager orientationManager) {
        if (parentView == null) {
            throw new RuntimeException("root view is not null");
        }
        this.rootView = parentView;
        hideTask = new HideMenuTask(this);
        seekListener = new PageSeekListener();
        this.orientationManager = orientationManager;
        this.orientationManager.addListener(this);
        inflateMenu();
    }

    /**
     * Any stored value other than 60000 or 60001 inflates nothing and leaves the bar fields null.
     */
    public void inflateMenu() {
        // 60000 竖屏，60001 横屏
        switch (orientationManager.getOrientation()) {
            case 60000:
                inflateVerticalMenu(rootView);
                break;
            case 60001:
                inflateHorizontalMenu(rootView);
                break;
        }
    }

    /**
     * Inflates the vertical pair only when one of its views is missing. It then hides any
     * horizontal pair and rebinds the fields before attaching the bars.
     */
    private void inflateVerticalMenu(ViewGroup rootView) {
        if (topVerticalMenu == null || bottomVerticalMenu == null) {
            topVerticalMenu = LayoutInflater.from(rootView.getContext()).inflate(R.layout.reader_topmenu_vertical, rootView, false);
            bottomVerticalMenu = LayoutInflater.from(rootView.getContext()).inflate(R.layout.reader_bottommenu_vertical, rootView, false);
        }
        if (topHorizontalMenu != null) {
            topHorizontalMenu.setVisibility(View.INVISIBLE);
        }
        if (bottomHorizontalMenu != null) {
            bottomHorizontalMenu.setVisibility(View.INVISIBLE);
        }
        bindViews(topVerticalMenu, bottomVerticalMenu);
        // addView rejects a child that already has a parent, so removing first lets a repeat call
        // re-add the same views. It also moves the bars to the end of the child order, and later
        // children draw on top.
        rootView.removeView(topVerticalMenu);
        rootView.removeView(bottomVerticalMenu);
        rootView.addView(topVerticalMenu);
        rootView.addView(bottomVerticalMenu);
    }

    /**
     * Same steps as inflateVerticalMenu, with the roles of the two pairs swapped.
     */
    private void inflateHorizontalMenu(ViewGroup rootView) {
        if (topHorizontalMenu == null || bottomHorizontalMenu == null) {
            topHorizontalMenu = LayoutInflater.from(rootView.getContext()).inflate(R.layout.reader_topmenu_horizontal, rootView, false);
            bottomHorizontalMenu = LayoutInflater.from(rootView.getContext()).inflate(R.layout.reader_bottommenu_horizontal, rootView, false);
        }
        if (topVerticalMenu != null) {
            topVerticalMenu.setVisibility(View.INVISIBLE);
        }
        if (bottomVerticalMenu != null) {
            bottomVerticalMenu.setVisibility(View.INVISIBLE);
        }
        bindViews(topHorizontalMenu, bottomHorizontalMenu);
        rootView.removeView(topHorizontalMenu);
        rootView.removeView(bottomHorizontalMenu);
        rootView.addView(topHorizontalMenu);
        rootView.addView(bottomHorizontalMenu);
    }

    /**
     * Runs on each inflateMenu, so every field below is replaced by the widget in the active pair
     * and gets the click and seek listeners again. The other pair's widgets keep the listeners
     * they were given before.
     */
    private void bindViews(View topMenu, View bottomMenu) {
        backButton = ButterKnife.findById(topMenu, R.id.iv_reader_back);
        titleView = ButterKnife.findById(topMenu, R.id.tv_reader_title);
        pageModeView = ButterKnife.findById(topMenu, R.id.tv_page_mode);

        //判断是俊州还是翻页

            if (SPUtil.getInstance().getBoolean("COMIC_READER_FLIP_MODE", true)) {
                // Flip mode true, the default when nothing is stored, shows the page_mode_junzhou
                // label; false shows page_mode_fanye.
                pageModeView.setText(Utils.getApp().getResources().getString(R.string.page_mode_junzhou));
            } else {
                pageModeView.setText(Utils.getApp().getResources().getString(R.string.page_mode_fanye));
            }



        pageIndexLayout = ButterKnife.findById(bottomMenu, R.id.fl_page_index);
        pageIndexContentLayout = ButterKnife.findById(bottomMenu, R.id.fl_page_index_content);
        pageIndexText = ButterKnife.findById(bottomMenu, R.id.tv_page_index_content);

        downloadView = ButterKnife.findById(bottomMenu, R.id.tv_download);
        brightnessView = ButterKnife.findById(bottomMenu, R.id.tv_brightness);
        pictureQualityView = ButterKnife.findById(bottomMenu, R.id.tv_picture_quality);
        pageSeekBar = ButterKnife.findById(bottomMenu, R.id.sb_reader_page);


        downloadView.setOnClickListener(this);
        pictureQualityView.setOnClickListener(this);
        brightnessView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        pageModeView.setOnClickListener(this);


        // Replaces the listener made in the constructor, so the saved orientation inside it starts
        // again at 0 after each rebind.
        seekListener = new PageSeekListener();
        pageSeekBar.setEnabled(true);
        pageSeekBar.setOnSeekBarChangeListener(seekListener);
    }

    public boolean isMenuShown() {
        return menuShown;
    }

    /**
     * Switches to VISIBLE only when both bars are INVISIBLE, which is the state inflateMenu leaves
     * the other orientation's pair in. If either bar is VISIBLE or GONE, neither is touched.
     */
    private void showMenuViews() {
        View top = getTopMenuView();
        View bottom = getBottomMenuView();
        if (top.getVisibility() == View.INVISIBLE && bottom.getVisibility() == View.INVISIBLE) {
            top.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 记录菜单状态并据此切换菜单
     *
     * @param show true 时收起菜单，false 时弹出菜单
     */
    public void setMenuShown(boolean show) {
        menuShown = show;
        updateMenuAnimation();
    }

    /**
     * Passes false because setMenuShown treats false as the request to reveal the bars.
     */
    public void showMenu() {
        setMenuShown(false);
    }

    /**
     * Passes true, the request to retract the bars. HideMenuTask calls this method.
     */
    public void hideMenu() {
        setMenuShown(true);
    }

    /**
     * Acts on the active top bar only. Does nothing if that bar was never inflated.
     */
    public void cancelHide() {
        View top = getTopMenuView();
        if (top != null) {
            top.removeCallbacks(hideTask);
        }
    }

    /**
     * true runs the hide animators; false first makes the bars visible, then runs the show
     * animators. Each animator overwrites menuShown when it starts.
     */
    public void updateMenuAnimation() {
        if (menuShown) {
            animateTopHide();
            animateBottomHide();
        } else {
            showMenuViews();
            animateTopShow();
            animateBottomShow();
        }
    }

    /**
     * The top bar slides down as scroll Y goes from its measured height to 0 over 300 ms,
     * decelerating. For a 120-pixel bar the values run from 120 to 0, moving the content from
     * fully above the bar's bounds to its resting place.
     */
    private void animateTopShow() {
        if (topShowAnimator == null) {
            topShowAnimator = new ValueAnimator();
            topShowAnimator.setDuration(300);
            topShowAnimator.setInterpolator(new DecelerateInterpolator());
            // The bar is looked up on each frame, so the animation drives the pair that matches
            // the orientation stored at that moment.
            topShowAnimator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                View topMenu = getTopMenuView();
                if (topMenu != null) {
                    topMenu.scrollTo(0, value);
                }
            });
            topShowAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Snaps to the start offset before the first frame so the bar does not appear
                    // at its resting place first.
                    View topMenu = getTopMenuView();
                    if (topMenu != null) {
                        topMenu.scrollTo(0, topMenu.getMeasuredHeight());
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // A call made while this animator runs is ignored, so repeated requests do not restart the
        // slide. The range is reset on each start because the active bar and its measured height
        // can change with the orientation.
        if (!topShowAnimator.isRunning()) {
            menuShown = true;
            topShowAnimator.setIntValues(getTopMenuView().getMeasuredHeight(), 0);
            topShowAnimator.start();
        }
    }

    /**
     * The bottom bar slides up. A negative scroll Y moves its content down, so the value runs from
     * minus the measured height to 0; a 96-pixel bar goes from -96 to 0.
     */
    private void animateBottomShow() {
        if (bottomShowAnimator == null) {
            bottomShowAnimator = new ValueAnimator();
            bottomShowAnimator.setDuration(300);
            bottomShowAnimator.setInterpolator(new DecelerateInterpolator());
            bottomShowAnimator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                View bottomMenu = getBottomMenuView();
                if (bottomMenu != null) {
                    bottomMenu.scrollTo(0, value);
                }
            });
            bottomShowAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    View bottomMenu = getBottomMenuView();
                    if (bottomMenu != null) {
                        bottomMenu.scrollTo(0, -bottomMenu.getMeasuredHeight());
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        if (!bottomShowAnimator.isRunning()) {
            menuShown = true;
            bottomShowAnimator.setIntValues(-getBottomMenuView().getMeasuredHeight(), 0);
            bottomShowAnimator.start();
        }
    }

    /**
     * Reverse of animateTopShow: scroll Y runs from 0 to the measured height and pushes the
     * content up out of the bar. The bar stays VISIBLE with its content scrolled away.
     */
    private void animateTopHide() {
        if (topHideAnimator == null) {
            topHideAnimator = new ValueAnimator();
            topHideAnimator.setDuration(300);
            topHideAnimator.setInterpolator(new DecelerateInterpolator());
            topHideAnimator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                View topMenu = getTopMenuView();
                if (topMenu != null) {
                    topMenu.scrollTo(0, value);
                }
            });
            topHideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    View topMenu = getTopMenuView();
                    if (topMenu != null) {
                        // Starts from the resting offset, whatever offset an earlier animation
                        // left.
                        topMenu.scrollTo(0, 0);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // Ignored while running, like the show animators.
        if (!topHideAnimator.isRunning()) {
            menuShown = false;
            topHideAnimator.setIntValues(0, getTopMenuView().getMeasuredHeight());
            topHideAnimator.start();
        }
    }

    /**
     * Reverse of animateBottomShow: scroll Y runs from 0 to minus the measured height and pushes
     * the content down out of view.
     */
    private void animateBottomHide() {
        if (bottomHideAnimator == null) {
            bottomHideAnimator = new ValueAnimator();
            bottomHideAnimator.setDuration(300);
            bottomHideAnimator.setInterpolator(new DecelerateInterpolator());
            bottomHideAnimator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                View bottomMenu = getBottomMenuView();
                if (bottomMenu != null) {
                    bottomMenu.scrollTo(0, value);
                }
            });
            bottomHideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    View bottomMenu = getBottomMenuView();
                    if (bottomMenu != null) {
                        bottomMenu.scrollTo(0, 0);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        if (!bottomHideAnimator.isRunning()) {
            menuShown = false;
            bottomHideAnimator.setIntValues(0, -getBottomMenuView().getMeasuredHeight());
            bottomHideAnimator.start();
        }
    }

    /**
     * Stops every animator that exists and any pending hide, then drops the bar references.
     */
    public void release() {
        if (topShowAnimator != null) {
            topShowAnimator.cancel();
        }
        if (topHideAnimator != null) {
            topHideAnimator.cancel();
        }
        if (bottomShowAnimator != null) {
            bottomShowAnimator.cancel();
        }
        if (bottomHideAnimator != null) {
            bottomHideAnimator.cancel();
        }
        // Must run before the bar fields are set to null, because cancelHide reaches the message
        // queue through the top bar.
        cancelHide();
        topHorizontalMenu = null;
        topVerticalMenu = null;
        bottomHorizontalMenu = null;
        bottomVerticalMenu = null;
    }

    /**
     * Picks the vertical bar only for 60000; any other value selects the horizontal one. Each call
     * reads the preference again.
     */
    private View getTopMenuView() {
        return orientationManager.getOrientation() == 60000 ? topVerticalMenu : topHorizontalMenu;
    }

    private View getBottomMenuView() {
        return orientationManager.getOrientation() == 60000 ? bottomVerticalMenu : bottomHorizontalMenu;
    }

    /**
     * The seek bar max becomes (count − 1) × 10. For example, 5 pages give a max of 40, and the
     * last page sits at progress 40.
     */
    public void setPageCount(int count) {
        if (pageSeekBar != null) {
            pageSeekBar.setMax(pageCountToMax(count - 1));
        }
    }

    /**
     * Takes a zero-based page, so page 2 becomes progress 20.
     */
    public void setCurrentPage(int page) {
        if (pageSeekBar != null) {
            pageSeekBar.setProgress(pageToProgress(page));
        }
    }

    private int pageCountToMax(int count) {
        return count * 10;
    }

    public int pageToProgress(int page) {
        return page * 10;
    }

    /**
     * Integer division rounds down any progress between steps, so 23 maps to page 2.
     */
    public int progressToPage(int progress) {
        return progress / 10;
    }

    /**
     * Gives the last zero-based index, not the count, so a max of 40 yields 4.
     */
    public int maxToPageCount(int max) {
        return max / 10;
    }

    /**
     * The class is static and holds only a weak reference, so a queued instance does not keep the
     * menu reachable. If the menu has been collected, run does nothing.
     */
    private static class HideMenuTask implements Runnable {
        private WeakReference<ReaderMenuView> menuRef;

        public HideMenuTask(ReaderMenuView menu) {
            this.menuRef = new WeakReference<>(menu);
        }

        @Override
        public void run() {
            ReaderMenuView menu = menuRef.get();
            if (menu != null) {
                menu.hideMenu();
            }
        }
    }

    /**
     * Does nothing until bindViews has found the title view.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Back and download only forward the click. Brightness and quality first cancel the
        // pending hideTask and call hideMenu().
        switch (v.getId()) {
            case R.id.iv_reader_back:
                if (menuListener != null) {
                    menuListener.onBackClicked();
                }
                break;
            case R.id.tv_brightness:
                cancelHide();
                hideMenu();
                if(menuListener != null) {
                    menuListener.onBrightnessClicked();
                }
                break;
            case R.id.tv_download:
                if (menuListener != null) {
                    menuListener.onDownloadClicked();
                }
                break;
            case R.id.tv_picture_quality:
                cancelHide();
                hideMenu();
                if (menuListener != null) {
                    menuListener.onPictureQualityClicked();
                }
                break;
            // The label and the callback both use the inverse of the flag read from preferences.
            case R.id.tv_page_mode:
                boolean flipMode = SPUtil.getInstance().getBoolean("COMIC_READER_FLIP_MODE", true);
                flipMode = !flipMode;
                String changeText = flipMode ? Utils.getApp().getResources().getString(R.string.page_mode_junzhou) : Utils.getApp().getResources().getString(R.string.page_mode_fanye);
                pageModeView.setText(changeText);
                if (menuListener != null) {
                    menuListener.onPageModeChanged(flipMode);
                }
                break;

        }

    }

    /**
     * onPageSeeked receives the zero-based page when a drag ends. onPageModeChanged receives the
     * new flip-mode value.
     */
    public interface MenuActionListener {
        void onBackClicked();

        void onPageSeeked(int page);

        void onPageModeChanged(boolean isFlipMode);

        void onDownloadClicked();

        void onBrightnessClicked();

        void onPictureQualityClicked();
    }

    /**
     * An inner, non-static class, so it can use the menu's page index views, orientationManager
     * and menuListener.
     */
    private class PageSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Logger.d("onProgressChanged");
            updatePageIndex(seekBar, progress, fromUser, orientation);
        }

        private int orientation;

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Logger.d("onStartTrackingTouch");
            // Touching the seek bar cancels the pending auto-hide, so the menu stays up during the
            // drag.
            cancelHide();

            orientation = orientationManager.getOrientation();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Logger.d("onStartTrackingTouch");
            // Hides the index overlay shown during the drag and reports the final position as a
            // zero-based page.
            pageIndexLayout.setVisibility(View.GONE);
            if (menuListener != null) {
                menuListener.onPageSeeked(progressToPage(seekBar.getProgress()));
            }
        }

        private void updatePageIndex(SeekBar seekBar, int progress, boolean fromUser, int orientation) {
            Logger.d("update SeekPage");
            // The index overlay is shown only for user drags. A change made through setCurrentPage
            // hides it.
            pageIndexLayout.setVisibility(fromUser ? View.VISIBLE : View.GONE);
            int page = progressToPage(progress);
            int max = maxToPageCount(seekBar.getMax());
            // Converts to one-based numbers. With max 40 and progress 23, the page is 2 and the
            // last index is 4, so the text reads 3/5.
            pageIndexText.setText((page + 1) + "/" + (max + 1));
        }
    }



}
