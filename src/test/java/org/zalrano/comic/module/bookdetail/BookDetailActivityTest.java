/*
 * Drives the book detail screen under Robolectric against the test server. Each test opens the
 * screen the way the app does, through open, and waits for chapters or the empty view. It then
 * scrolls, pulls and taps, and checks the views, the intents started and the BookDatabase rows.
 * Setup waits for the application's image server URL, then clears the history and the favorites of
 * books 1 and 4 so state from earlier tests does not leak in. Pulls and the closed-port URL come
 * from HomeFragmentTest, and swapping RxHttpUtils' base URL is how a network failure is produced
 * and then cleared.
 */
package org.zalrano.comic.module.bookdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.zalrano.comic.AppTestBase;
import org.zalrano.comic.ComicApplication;
import org.zalrano.comic.R;
import org.zalrano.comic.base.MultipleAdapter;
import org.zalrano.comic.bean.book.Book;
import org.zalrano.comic.bean.book.Chapter;
import org.zalrano.comic.bean.book.HistoryBook;
import org.zalrano.comic.db.BookDatabase;
import org.zalrano.comic.module.home.HomeFragmentTest;
import org.zalrano.comic.module.reader.ComicReaderActivity;
import org.zalrano.comic.module.search.SearchActivity;
import org.zalrano.comic.network.RxHttpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zalrano.comic.module.home.HomeFragmentTest.closedPortUrl;
import static org.zalrano.comic.module.home.HomeFragmentTest.settle;

public class BookDetailActivityTest extends AppTestBase {

    @Before
    public void setUp() {
        // The image server URL is empty until startup work completes, and the cover and backdrop
        // loads need it, so each test waits for it first.
        assertTrue(idleUntil(() -> !ComicApplication.getInstance().getImageServerUrl().isEmpty()));
        BookDatabase.getInstance().clearHistory();
        BookDatabase.getInstance().deleteFavoriteBooks("1,4");
    }

    @Test
    public void showsTheBookAndFortyChaptersThenLoadsMoreAndAPullRefreshesBoth() {
        BookDetailActivity detail = open("1");
        // The first nine texts on the scrolling page, in layout order: title, author line, the two
        // buttons, description, the two tag chips, the update line and the latest chapter.
        assertEquals(Arrays.asList("Skyward Adventure", "\u4f5c\u8005: Mira Valentine", "Favorite", "Start reading",
                "A young pilot and her patched-up airship chase storms across floating islands.",
                "Adventure", "Fantasy", "\u66f4\u65b0\u4e8e: 2024-06-14", "Chapter 45"),
                shownTexts(detail.findViewById(R.id.scrollView)).subList(0, 9));
        // the cover, and the blurred backdrop in place of its placeholder colour
        assertTrue(idleUntil(() -> image(detail, R.id.iv_book_cover) != null
                && !(image(detail, R.id.iv_blur) instanceof ColorDrawable)));
        // The first page holds 40 chapters and the book has 45, so one more page should add
        // exactly five.
        assertEquals(40, chapters(detail).getAdapter().getItemCount());

        NestedScrollView scrollView = detail.findViewById(R.id.scrollView);
        // Scrolling to the bottom first lets the upward drag reach the load-more edge of the
        // content.
        scrollView.scrollTo(0, scrollView.getChildAt(0).getHeight());
        pull(detail, -900);
        assertTrue(idleUntil(() -> chapters(detail).getAdapter().getItemCount() == 45));

        TextView title = detail.findViewById(R.id.tv_book_title);
        // Blanking the title lets the check below prove that a pull-down reloads the book itself.
        // It also checks that the chapters fall back to the first page of 40.
        title.setText("");
        scrollView.scrollTo(0, 0);
        pull(detail, 900);
        assertTrue(idleUntil(() -> chapters(detail).getAdapter().getItemCount() == 40
                && "Skyward Adventure".equals(title.getText().toString())));
    }

    @Test
    public void aFailedLoadMoreEndsAndTheNextOneAsksForTheSamePage() throws IOException {
        BookDetailActivity detail = open("1");
        NestedScrollView scrollView = detail.findViewById(R.id.scrollView);
        scrollView.scrollTo(0, scrollView.getChildAt(0).getHeight());
        // The load-more fails against the closed port. The retry is expected to reach exactly 45,
        // so the failed page must not have been counted as loaded.
        RxHttpUtils.getInstance().setBaseUrl(closedPortUrl());
        pull(detail, -900);
        // One second of looper time lets the failure arrive and end the loading state before the
        // next pull.
        idleFor(1000);
        RxHttpUtils.getInstance().setBaseUrl(server.url());
        pull(detail, -900);
        assertTrue(idleUntil(() -> chapters(detail).getAdapter().getItemCount() == 45));
    }

    @Test
    public void aBookWithoutChaptersShowsTheEmptyViewAlsoAfterARefresh() {
        // Book 4 comes back with no chapters, so the list is hidden and the empty view shown.
        BookDetailActivity detail = open("4");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, chapters(detail).getVisibility());

        pull(detail, 900);
        idleFor(500);
        settle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.empty_view).getVisibility());
        // the refresh ended: the content sprang back
        assertEquals(0f, detail.findViewById(R.id.scrollView).getTranslationY(), 0f);
    }

    @Test
    public void openingRecordsTheBookAndAChapterTapOpensTheReaderAndSavesItAsHistory() {
        BookDetailActivity detail = open("1");
        HistoryBook opened = history("1");
        // Opening the screen alone adds a history row with an empty chapter id.
        assertEquals("", opened.getChapter_id());

        // Chapters run newest first (45, 44, 43…), so the third row is chapter 43 with id 1043,
        // and tapping it saves that chapter.
        chapters(detail).getChildAt(2).performClick();
        Chapter chapter = shadowOf(detail).getNextStartedActivity().getParcelableExtra("CHAPTER");
        assertEquals("1043", chapter.getId());
        HistoryBook saved = history("1");
        assertEquals("1043", saved.getChapter_id());
        assertEquals("Chapter 43", saved.getChapter_title());
    }

    @Test
    public void startReadOpensTheLatestChapterElseContinuesTheSavedOne() {
        BookDetailActivity detail = open("1");
        detail.findViewById(R.id.tv_start_read).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ComicReaderActivity.class.getName(), intent.getComponent().getClassName());
        // With no chapter saved, start reading opens the latest chapter, 1045.
        assertEquals("1045", ((Chapter) intent.getParcelableExtra("CHAPTER")).getId());

        // Row 5 is chapter 40, counting 45 down to 40. Its reader intent is drained so the next
        // getNextStartedActivity returns the one start reading sends.
        chapters(detail).getChildAt(5).performClick();
        shadowOf(detail).getNextStartedActivity();
        BookDetailActivity again = open("1");
        TextView startRead = again.findViewById(R.id.tv_start_read);
        // Once the reopened screen has read the history, the button shows the saved chapter's
        // title followed by a space.
        assertTrue(idleUntil(() -> startRead.getText().toString().equals("Chapter 40 ")));
        startRead.performClick();
        intent = shadowOf(again).getNextStartedActivity();
        // Continuing passes the saved id and title as two string extras, not as a CHAPTER
        // parcelable.
        assertEquals("1040", intent.getStringExtra("CHAPTER_ID"));
        assertEquals("Chapter 40", intent.getStringExtra("CHAPTER_TITLE"));
    }

    @Test
    public void theHeartAddsAndRemovesTheFavoriteAndItsIconFollows() {
        BookDetailActivity detail = open("1");
        ImageView heart = detail.findViewById(R.id.iv_add_favorite_btn);
        assertEquals(R.drawable.btn_add_favorite, iconOf(heart));
        heart.performClick();
        assertEquals(1, favorites("1"));
        assertEquals(R.drawable.btn_favorited, iconOf(heart));
        heart.performClick();
        assertEquals(0, favorites("1"));
        assertEquals(R.drawable.btn_add_favorite, iconOf(heart));
    }

    @Test
    public void theFavoriteStateSurvivesAReopen() {
        // A new screen reads the favorite state from the database after it opens, so the icon is
        // awaited rather than checked at once.
        open("1").findViewById(R.id.iv_add_favorite_btn).performClick();
        BookDetailActivity again = open("1");
        ImageView heart = again.findViewById(R.id.iv_add_favorite_btn);
        assertTrue(idleUntil(() -> iconOf(heart) == R.drawable.btn_favorited));
        heart.performClick();
        assertEquals(0, favorites("1"));

        ImageView reopened = open("1").findViewById(R.id.iv_add_favorite_btn);
        // The icon is expected to stay unchanged, so a fixed wait stands in for a condition to
        // poll.
        idleFor(200);
        assertEquals(R.drawable.btn_add_favorite, iconOf(reopened));
    }

    @Test
    public void aTagChipOpensSearchForThatKeywordWhichFindsTheBook() {
        BookDetailActivity detail = open("1");
        ((ViewGroup) detail.findViewById(R.id.flex_tag)).getChildAt(1).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Fantasy", intent.getStringExtra("SEARCH_KEYWORDS"));

        // The search screen is built from the exact intent the chip started, so its query comes
        // from that keyword extra.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView results = search.findViewById(R.id.rv_search_result);
        assertTrue(idleUntil(() -> results.getAdapter().getItemCount() > 0));
        assertEquals("1", ((Book) ((MultipleAdapter) results.getAdapter()).getItem(0)).getId());
    }

    @Test
    public void theAdStandInServesNoneSoNoAdBlockShows() {
        BookDetailActivity detail = open("2");
        idleFor(300);
        // Book 2's detail receives no ad, so the placeholder is left without children.
        assertEquals(0, ((ViewGroup) detail.findViewById(R.id.fl_adplaceholder)).getChildCount());
    }

    // ---- helpers ----

    /** Opens the book's detail the way the app does, from another screen, and waits for its chapters. */
    private static BookDetailActivity open(String bookId) {
        // A plain host activity calls start, and its recorded intent builds the detail screen, so
        // the extras are exactly those start puts in.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BookDetailActivity.start(host, bookId);
        Intent intent = shadowOf(host).getNextStartedActivity();
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        // The first load has ended when either chapter rows appear or, for a book without
        // chapters, the empty view shows.
        assertTrue(idleUntil(() -> chapters(detail).getChildCount() > 0
                || detail.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE));
        assertTrue(idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_book_title)).length() > 0));
        return detail;
    }

    private static RecyclerView chapters(Activity detail) {
        return detail.findViewById(R.id.rv_book_chapters);
    }

    private static Drawable image(Activity detail, int id) {
        return ((ImageView) detail.findViewById(id)).getDrawable();
    }

    private static int iconOf(ImageView view) {
        // getCreatedFromResId returns the resource the drawable was loaded from, so the icon can
        // be compared with drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static HistoryBook history(String bookId) {
        // Exactly one row is required, so a second history row for the same book fails here.
        List<HistoryBook> rows = BookDatabase.getInstance().getHistoryBookById(bookId).blockingFirst();
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private static int favorites(String bookId) {
        return BookDatabase.getInstance().getFavoriteBooksById(bookId).blockingFirst().size();
    }

    /** A finger dragged dy px down (up when negative) in the middle of the screen, then released. */
    private static void pull(Activity activity, int dy) {
        // The drag goes to the decor view, so it reaches whichever child handles the pull.
        HomeFragmentTest.pull(activity, activity.getWindow().getDecorView(), dy);
    }
}
