/*
 * Robolectric tests that open ComicReaderActivity through its static starters from a plain host
 * Activity, then drive it with synthetic touches and clicks and check the title, the page seek
 * bar, the bars, the dialogs and the saved preferences. Every test goes through open(), which
 * turns the intent the starter recorded into a running reader and waits for its first rows.
 * touch() and settle() then move the main looper's clock on, so scrolls and bar animations end
 * before an assertion. setUp fixes the preferences and page width each test starts from, and a
 * test that needs another state changes it before opening the reader.
 */
package org.zalrano.comic.module.reader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.zalrano.comic.AppTestBase;
import org.zalrano.comic.ComicApplication;
import org.zalrano.comic.R;
import org.zalrano.comic.bean.book.Chapter;
import org.zalrano.comic.common.utils.DisplayUtil;
import org.zalrano.comic.common.utils.SPUtil;
import org.zalrano.comic.module.reader.adapter.ComicReaderAdapter;
import org.zalrano.comic.module.reader.dialog.BrightnessSettingDialog;
import org.zalrano.comic.module.reader.dialog.PictureQualityDialog;
import org.zalrano.comic.module.reader.menu.PageWidthConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// A page is 800 px wide and its stored height (1200 px) is the height its picture is shown at, so
// the rows keep their height while pictures load and scrolls end where they aim.
@Config(qualifiers = "w800dp-h1000dp")
public class ComicReaderActivityTest extends AppTestBase {

    @Before
    public void setUp() {
        // No reader opens before the app has its image server address; idleUntil returns whether
        // the condition came true, so a timeout fails the test here.
        assertTrue(idleUntil(() -> !ComicApplication.getInstance().getImageServerUrl().isEmpty()));
        // Starting point for every test: no touch guide, the flip-mode preference true (side taps
        // then only toggle the bars, as aTapTogglesTheBars... shows) and the middle width, whose
        // first picture comes back 700 px wide.
        SPUtil.getInstance().putBoolean("FIRST_START_READER", false);
        SPUtil.getInstance().putBoolean("COMIC_READER_FLIP_MODE", true);
        PageWidthConfig.setWidthType(PageWidthConfig.TYPE_MIDDLE);
    }

    @Test
    public void opensAChapterByParcelOrByIdAndShowsItsPagesAtTheAskedWidth() {
        // The chapter is parsed from JSON with six pages, so the title reads the title, the page
        // and the total as "Chapter 2 1/ 6", and the adapter holds six rows.
        Chapter chapter = new Gson().fromJson("{\"id\":\"1002\",\"title\":\"Chapter 2\",\"stats\":{\"pages\":6}}", Chapter.class);
        ComicReaderActivity reader = open(host -> ComicReaderActivity.startWithChapter(host, chapter));
        assertEquals("Chapter 2 1/ 6", title(reader));
        assertEquals(6, list(reader).getAdapter().getItemCount());
        // At TYPE_MIDDLE the first picture is expected 700 px wide; the quality test shows that
        // the low choice gives 600.
        assertEquals(700, firstPictureWidth(reader));

        // Started with only an id and a title, the reader still learns the page count, six, before
        // its first rows show.
        reader = open(host -> ComicReaderActivity.startWithChapterId(host, "1003", "Chapter 3"));
        assertEquals("Chapter 3 1/ 6", title(reader));
        assertEquals(6, list(reader).getAdapter().getItemCount());
    }

    @Test
    public void theAdStandInServesNoAdsSoOnlyPagesShow() {
        ComicReaderActivity reader = open(host -> ComicReaderActivity.startWithChapterId(host, "1004", "Chapter 4"));
        // settle lets any ad request end first; afterwards the adapter holds no campaigns and
        // every laid-out row keeps its ad block GONE.
        settle();
        assertNull(((ComicReaderAdapter) list(reader).getAdapter()).getCampaigns());
        for (int i = 0; i < list(reader).getChildCount(); i++) {
            assertEquals(View.GONE, list(reader).getChildAt(i).findViewById(R.id.mobvista_feeds_ll_root).getVisibility());
        }
    }

    @Test
    public void sideTapsPageAndAMiddleTapTogglesTheBarsWhenFlipModeIsOff() {
        SPUtil.getInstance().putBoolean("COMIC_READER_FLIP_MODE", false);
        ComicReaderActivity reader = open(host -> ComicReaderActivity.startWithChapterId(host, "1005", "Chapter 5"));
        // w is the screen width in pixels, so w / 10 and w * 9 / 10 fall in the left and right
        // thirds and w / 2 in the middle one; y is half the list height.
        int w = DisplayUtil.getScreenWidthPx(), y = list(reader).getHeight() / 2;

        // With the preference false, a left tap on the first page is answered with this toast.
        touch(reader, w / 10, y, 0);
        assertEquals("\u5230\u5df1\u5230\u8fd9\u4e00\u7ae0\u7684\u7b2c\u4e00\u9875", ShadowToast.getTextOfLatestToast());
        // A right tap turns to page 2; the seek bar moves ten steps per page, so its progress goes
        // from 0 to 10, and the bars stay hidden.
        touch(reader, w * 9 / 10, y, 0);
        assertEquals("Chapter 5 2/ 6", title(reader));
        assertEquals(10, seekBar(reader).getProgress());
        assertFalse(barsShown(reader));
        touch(reader, w / 2, y, 0);
        assertTrue(barsShown(reader));
        // a quarter of the width is in the left third, not the middle one
        touch(reader, w / 4, y, 0);
        // The left-third tap turns back to page 1 and also hides the bars that the middle tap
        // showed.
        assertEquals("Chapter 5 1/ 6", title(reader));
        assertFalse(barsShown(reader));

        // a drag back up to the top of the chapter
        list(reader).scrollBy(0, 100);
        // The list sits 100 px down and the drag pulls 200 px toward the top, so it runs past the
        // start of the chapter, and a second toast with a different text is expected.
        touch(reader, w / 2, y - 100, 200);
        assertEquals("\u5df1\u5230\u8fd9\u4e00\u7ae0\u7684\u7b2c\u4e00\u9875", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seekBarAndTitleAgreeOnThePageAfterASeekAndAfterAScroll() {
        ComicReaderActivity reader = open(host -> ComicReaderActivity.startWithChapterId(host, "1006", "Chapter 6"));
        SeekBar bar = seekBar(reader);
        View overlay = reader.findViewById(R.id.fl_page_index);
        // x lies 32/50 of the way along the track inside its padding; the test expects page 4
        // while the thumb is pressed and progress 30 after release, which is ten steps per page
        // starting from 0 at page 1.
        int x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 32 / 50;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2, 0));
        // While the thumb is held, the page overlay shows the target page as "4/6"; on release the
        // overlay hides and the list moves to that page.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("4/6", ((TextView) reader.findViewById(R.id.tv_page_index_content)).getText().toString());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2, 0));
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals("Chapter 6 4/ 6", title(reader));
        assertEquals(30, bar.getProgress());
        // After the looper runs on, the scroll to page 4 must leave the title and the bar where
        // the seek put them.
        settle();
        assertEquals("Chapter 6 4/ 6", title(reader));
        assertEquals(30, bar.getProgress());

        // A 300 px drag upward from near the bottom scrolls the list forward;
        // findLastVisibleItemPosition is zero-based, so the last visible row 4 is page 5, and the
        // title and the progress follow it to 5 and 40.
        touch(reader, DisplayUtil.getScreenWidthPx() / 2, list(reader).getHeight() - 50, -300);
        int page = ((LinearLayoutManager) list(reader).getLayoutManager()).findLastVisibleItemPosition() + 1;
        assertEquals(5, page);
        assertEquals("Chapter 6 5/ 6", title(reader));
        assertEquals(40, bar.getProgress());
    }

    @Test
    public void aTapTogglesTheBarsAndBackClosesTheMenuFirstThenTheReader() {
        ComicReaderActivity reader = open(host -> ComicReaderActivity.startWithChapterId(host, "1007", "Chapter 7"));
        int w = DisplayUtil.getScreenWidthPx(), y = list(reader).getHeight() / 2;
        // Here the flip-mode preference is true from setUp, so side taps toggle the bars and leave
        // the page at 1.
        touch(reader, w / 10, y, 0);
        assertTrue(barsShown(reader));
        touch(reader, w * 9 / 10, y, 0);
        assertFalse(barsShown(reader));
        assertEquals("Chapter 7 1/ 6", title(reader));

        // The middle tap opens the menu; the first back closes it and keeps the reader, and only
        // the second back finishes it.
        touch(reader, w / 2, y, 0);
        reader.onBackPressed();
        settle();
        assertFalse(barsShown(reader));
        assertFalse(reader.isFinishing());
        reader.onBackPressed();
        assertTrue(reader.isFinishing());

        reader = open(host -> ComicReaderActivity.startWithChapterId(host, "1007", "Chapter 7"));
        // The back arrow finishes the reader at once, with no menu to close first.
        reader.findViewById(R.id.iv_reader_back).performClick();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void pageModeButtonSavesTheModeThatAReopenedReaderFollows() {
        ComicReaderActivity reader = open(host -> ComicReaderActivity.startWithChapterId(host, "1008", "Chapter 8"));
        TextView mode = reader.findViewById(R.id.tv_page_mode);
        // With the preference true the button reads "Scroll mode"; a click writes false and
        // switches the label.
        assertEquals("Scroll mode", mode.getText().toString());
        mode.performClick();
        assertEquals("Flip mode", mode.getText().toString());
        assertFalse(SPUtil.getInstance().getBoolean("COMIC_READER_FLIP_MODE", true));

        // A fresh reader reads the saved false: the label stays "Flip mode" and a right tap turns
        // the page without showing the bars.
        reader = open(host -> ComicReaderActivity.startWithChapterId(host, "1008", "Chapter 8"));
        assertEquals("Flip mode", ((TextView) reader.findViewById(R.id.tv_page_mode)).getText().toString());
        touch(reader, DisplayUtil.getScreenWidthPx() * 9 / 10, list(reader).getHeight() / 2, 0);
        assertEquals("Chapter 8 2/ 6", title(reader));
        assertFalse(barsShown(reader));
    }

    @Test
    public void brightnessDialogSetsTheWindowBrightnessAndShowsTheSavedValueAgain() {
        // With no saved brightness the dialog opens at 127, and the window's screenBrightness is
        // the progress divided by 255.
        SPUtil.getInstance().remove("COMIC_READER_BRIGHTNESS", true);
        ComicReaderActivity reader = open(host -> ComicReaderActivity.startWithChapterId(host, "1009", "Chapter 9"));
        reader.findViewById(R.id.tv_brightness).performClick();
        settle();
        SeekBar bar = BrightnessSettingDialog.getInstance().getDialog().findViewById(R.id.sb_brightness);
        assertEquals(127, bar.getProgress());
        // A tap a fifth of the way along the track gives about 255 / 5 = 51, hence the 40 to 60
        // window for the thumb's rounding; the window brightness then becomes about 0.2.
        int x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 5;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2, 0));
        int chosen = bar.getProgress();
        assertTrue(chosen > 40 && chosen < 60);
        assertEquals(chosen / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001f);

        BrightnessSettingDialog.getInstance().dismiss();
        settle();
        // Reopening the dialog reads the saved value back into the bar.
        reader.findViewById(R.id.tv_brightness).performClick();
        settle();
        bar = BrightnessSettingDialog.getInstance().getDialog().findViewById(R.id.sb_brightness);
        assertEquals(chosen, bar.getProgress());
        BrightnessSettingDialog.getInstance().dismiss();
        settle();
        // the closed dialog no longer holds the reader
        assertNull(BrightnessSettingDialog.instance);
    }

    @Test
    public void pictureQualityChoiceIsSavedHighlightedAndReloadsThePagesAtThatWidth() {
        ComicReaderActivity reader = open(host -> ComicReaderActivity.startWithChapterId(host, "1010", "Chapter 10"));
        assertEquals(700, firstPictureWidth(reader));
        reader.findViewById(R.id.tv_picture_quality).performClick();
        settle();
        Dialog dialog = PictureQualityDialog.getInstance().getDialog();
        // The middle choice is highlighted to match setUp; choosing low moves the highlight, sets
        // the width to 600 and saves 600 under TYPE_WIDTH_TYPE.
        assertTrue(dialog.findViewById(R.id.tv_quality_middle).isSelected());
        dialog.findViewById(R.id.tv_quality_low).performClick();
        assertTrue(dialog.findViewById(R.id.tv_quality_low).isSelected());
        assertFalse(dialog.findViewById(R.id.tv_quality_middle).isSelected());
        assertEquals(600, PageWidthConfig.getWidth());
        assertEquals(600, SPUtil.getInstance().getInt("TYPE_WIDTH_TYPE", 0));
        // the pages are requested again, with w_600 in the picture URL
        assertTrue(idleUntil(() -> firstPictureWidth(reader) == 600));
        dialog.findViewById(R.id.iv_reader_menu_close).performClick();
        settle();
    }

    @Test
    public void theQualityDialogRestoredAfterARotationClosesWithItsCross() {
        // The reader is built by hand instead of through open() to keep the ActivityController,
        // which recreate() needs to rebuild the reader as a rotation would.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ComicReaderActivity.startWithChapterId(host, "1010", "Chapter 10");
        ActivityController<ComicReaderActivity> controller = Robolectric.buildActivity(ComicReaderActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        assertTrue(idleUntil(() -> list(controller.get()).getChildCount() > 0));
        controller.get().findViewById(R.id.tv_picture_quality).performClick();
        settle();

        // After recreate the fragment manager restores the dialog under its simple class name; its
        // cross must still dismiss it, so no fragment with that tag is left.
        controller.recreate();
        settle();
        String tag = PictureQualityDialog.class.getSimpleName();
        DialogFragment restored = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag(tag);
        restored.getDialog().findViewById(R.id.iv_reader_menu_close).performClick();
        settle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag(tag));
    }

    @Test
    public void touchGuideShowsOnTheFirstStartOnlyAndATapRemovesIt() {
        // With the first-start flag true the guide view is laid over the reader; a middle tap
        // removes it, and a reopened reader shows none.
        SPUtil.getInstance().putBoolean("FIRST_START_READER", true);
        ComicReaderActivity reader = open(host -> ComicReaderActivity.startWithChapterId(host, "1011", "Chapter 11"));
        assertNotNull(reader.findViewById(R.id.stream_root_view));
        touch(reader, DisplayUtil.getScreenWidthPx() / 2, list(reader).getHeight() / 2, 0);
        assertNull(reader.findViewById(R.id.stream_root_view));

        reader = open(host -> ComicReaderActivity.startWithChapterId(host, "1011", "Chapter 11"));
        assertNull(reader.findViewById(R.id.stream_root_view));
    }

    @Test
    public void downloadSavesTheChapterPicturesIntoTheAppFilesFolder() {
        ComicReaderActivity reader = open(host -> ComicReaderActivity.startWithChapterId(host, "1012", "Chapter 12"));
        // Old files are deleted first, so non-empty files afterwards can only come from this
        // download; each name is the chapter id, an underscore and the page number 1 to 6, with
        // .webp.
        File dir = reader.getExternalFilesDir(null);
        for (int i = 1; i <= 6; i++) {
            new File(dir, "1012_" + i + ".webp").delete();
        }
        reader.findViewById(R.id.tv_download).performClick();
        // Waits for the toast the reader shows once all six pictures are saved.
        assertTrue(idleUntil(() -> "Chapter saved".equals(ShadowToast.getTextOfLatestToast())));
        for (int i = 1; i <= 6; i++) {
            assertTrue(new File(dir, "1012_" + i + ".webp").length() > 0);
        }
    }

    // ---- helpers ----

    private interface Start {
        void start(Activity host);
    }

    /** Starts the reader the way the app does, from another screen, and waits for its pages. */
    private static ComicReaderActivity open(Start start) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.start(host);
        // The starter only calls startActivity on the host; Robolectric records the intent instead
        // of launching, so the intent is read back here and used to build the reader.
        Intent intent = shadowOf(host).getNextStartedActivity();
        ComicReaderActivity reader = Robolectric.buildActivity(ComicReaderActivity.class, intent).setup().get();
        // Rows appear only after the chapter's pages are known, so every test starts from a reader
        // with content.
        assertTrue(idleUntil(() -> list(reader).getChildCount() > 0));
        return reader;
    }

    private static RecyclerView list(Activity reader) {
        return reader.findViewById(R.id.zrv_comic_page);
    }

    private static String title(Activity reader) {
        return ((TextView) reader.findViewById(R.id.tv_reader_title)).getText().toString();
    }

    private static SeekBar seekBar(Activity reader) {
        return reader.findViewById(R.id.sb_reader_page);
    }

    /** Both bars shown: visible and slid in. */
    private static boolean barsShown(Activity reader) {
        // The title and the seek bar each sit two levels below their bar's root; the top bar
        // counts as hidden when it is not VISIBLE or has scrolled away, the bottom one only by
        // scrolling.
        View top = (View) reader.findViewById(R.id.tv_reader_title).getParent().getParent();
        View bottom = (View) seekBar(reader).getParent().getParent();
        return top.getVisibility() == View.VISIBLE && top.getScrollY() == 0 && bottom.getScrollY() == 0;
    }

    /** A touch at (x, y) on the screen, moved by dy (0: a tap), then the screen settles. */
    private static void touch(Activity reader, int x, int y, int dy) {
        long t = SystemClock.uptimeMillis();
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // With dy 0 the loop is skipped and the gesture is a tap; otherwise dy is spread over ten
        // moves 10 ms apart, e.g. dy -300 moves 30 px each time.
        for (int i = 1; dy != 0 && i <= 10; i++) {
            reader.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // held still before lifting, so a drag doesn't fling
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
    }

    /** Runs the main looper's clock on, so animations and smooth scrolls finish. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Width of the picture the image server sent for the first page (0 while loading). */
    private static int firstPictureWidth(Activity reader) {
        ImageView page = list(reader).getChildAt(0).findViewById(R.id.iv_comic_page);
        // The result of idleUntil is not asserted here, so a picture still loading at the timeout
        // gives 0 and the caller's assertion fails instead.
        idleUntil(() -> page.getDrawable() != null);
        return page.getDrawable() == null ? 0 : page.getDrawable().getIntrinsicWidth();
    }
}
