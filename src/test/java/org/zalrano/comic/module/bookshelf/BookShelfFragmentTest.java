/*
 * Exercises MainActivity's bookshelf tab against the test server and the shared BookDatabase. It
 * covers the favorites page, the history page and the edit mode that deletes from them. Books
 * reach the shelf either through the detail screen, as a user would add them, or by direct
 * database calls. The shelf is then opened with openShelf, and each page is found by the
 * empty-text view it holds. Touch is simulated by drag, which sends a down, ten moves and an up
 * and then runs the main looper for a second. Setup and teardown both empty the shelf, because
 * MainActivity in other test classes starts with whatever is left.
 */
package org.zalrano.comic.module.bookshelf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.zalrano.comic.AppTestBase;
import org.zalrano.comic.ComicApplication;
import org.zalrano.comic.MainActivity;
import org.zalrano.comic.R;
import org.zalrano.comic.bean.book.FavoriteBook;
import org.zalrano.comic.bean.book.HistoryBook;
import org.zalrano.comic.common.widget.NoScrollViewPager;
import org.zalrano.comic.db.BookDatabase;
import org.zalrano.comic.module.bookdetail.BookDetailActivity;
import org.zalrano.comic.module.bookshelf.dialog.DeleteConfirmDialog;
import org.zalrano.comic.module.bookshelf.viewholder.SelectableBookAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bookshelf as MainActivity's third tab, against stubs/server. */
public class BookShelfFragmentTest extends AppTestBase {

    /**
     * Every id these tests put on the shelf, including 99, so a single delete call clears all the
     * favorites they add.
     */
    private static final String ALL_BOOKS = "1,2,3,4,5,6,7,8,9,10,11,12,13,14,99";

    @Before
    public void setUp() {
        assertTrue(idleUntil(() -> !ComicApplication.getInstance().getImageServerUrl().isEmpty()));
        emptyShelf();
    }

    /** Later tests' MainActivity starts with an empty shelf again. */
    @After
    public void emptyShelf() {
        BookDatabase.getInstance().clearHistory();
        BookDatabase.getInstance().deleteFavoriteBooks(ALL_BOOKS);
    }

    @Test
    public void favoritesShowNewestFirstWithCoverTitleAuthorAPullReloadsAndATapOpensTheBook() {
        // Favoriting 3 before 1, with a pause between them, makes 1 the newest, so it leads the
        // grid.
        favoriteInBookDetail("3");
        favoriteInBookDetail("1");
        MainActivity main = openShelf();
        RecyclerView grid = grid(main, 0);
        assertTrue(idleUntil(() -> grid.getChildCount() == 2));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Each cell shows title then author, and cells run newest first: book 1, then book 3.
        assertEquals(Arrays.asList("Skyward Adventure", "Mira Vale", "Ironclad Knights", "Gear Works"), shownTexts(grid));
        assertTrue(idleUntil(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.iv_book)).getDrawable() != null));

        // Book 7 is added straight to the database, so it appears only after the pull, and as the
        // newest it takes the first cell.
        BookDatabase.getInstance().addToFavorite("7");
        pull(main, 900);
        assertTrue(idleUntil(() -> grid.getChildCount() == 3));
        assertEquals(Arrays.asList("Harbor Detectives", "Salt & Pepper"), shownTexts(grid.getChildAt(0)));

        // The second cell is now book 1, since 7 sits ahead of it.
        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("BOOK_ID"));
    }

    @Test
    public void favoritesTheServerDoesNotKnowShowTheEmptyText() {
        // The server returns nothing for this favorite, so the page shows its empty text instead
        // of the grid.
        BookDatabase.getInstance().addToFavorite("99");
        MainActivity main = openShelf();
        assertTrue(idleUntil(() -> shown(page(main, 0), R.id.tv_no_favorite)));
        assertFalse(shown(page(main, 0), R.id.recyclerView));
        // an adapter given no items yet has no rows
        assertEquals(0, new SelectableBookAdapter(main).getItemCount());
    }

    @Test
    public void historyShowsInHistoryOrderAndATapOpensTheBook() {
        // Each opened detail writes a history row. The later updateHistoryBook touches book 5
        // last, so the history order is 5, 1, 2.
        openBookDetail("2");
        openBookDetail("5");
        openBookDetail("1");
        BookDatabase.getInstance().updateHistoryBook("5", "5003", "Chapter 3", "");
        MainActivity main = openShelf();
        tab(main, 1).performClick();
        RecyclerView grid = grid(main, 1);
        assertTrue(idleUntil(() -> grid.getChildCount() == 3));
        assertEquals(Arrays.asList("Adventure Club", "Sunny Days", "Skyward Adventure", "Mira Vale",
                "The Lantern Keeper", "Old Tom"), shownTexts(grid));
        assertEquals(View.GONE, page(main, 1).findViewById(R.id.tv_no_history).getVisibility());

        // The third cell is book 2, the oldest entry.
        grid.getChildAt(2).performClick();
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("BOOK_ID"));
    }

    @Test
    public void anEmptyShelfShowsItsTextsAndTheManageIconDoesNothing() {
        MainActivity main = openShelf();
        assertTrue(idleUntil(() -> shown(page(main, 0), R.id.tv_no_favorite) && shown(page(main, 1), R.id.tv_no_history)));
        assertEquals("No favorite books yet", text(page(main, 0), R.id.tv_no_favorite));
        assertEquals("No reading history yet", text(page(main, 1), R.id.tv_no_history));
        assertFalse(shown(page(main, 0), R.id.recyclerView));

        // With nothing on the shelf, the manage icon keeps both bars showing and does not open the
        // edit bar.
        main.findViewById(R.id.iv_nav_management).performClick();
        assertTrue(shown(main, R.id.fl_title_bar));
        assertTrue(shown(main, R.id.ll_bottom_nav));
        assertFalse(shown(page(main, 0), R.id.rl_edit_mode_bar));
    }

    @Test
    public void theSegmentTabsAndThePagerFollowEachOther() {
        MainActivity main = openShelf();
        NoScrollViewPager pager = main.findViewById(R.id.viewPager);
        // The segment control holds one label per page, so tab(main, i) reaches page i's label.
        assertEquals(Arrays.asList("Favorites", "History"), shownTexts(main.findViewById(R.id.stl_top_nav)));

        tab(main, 1).performClick();
        assertEquals(1, pager.getCurrentItem());
        // A rightward swipe goes back from page 1 to page 0, and the selected tab follows the
        // pager just as the pager followed the tab.
        swipe(pager, 1);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tab(main, 0).isSelected());
        assertFalse(tab(main, 1).isSelected());
        swipe(pager, -1);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tab(main, 1).isSelected());
    }

    @Test
    public void manageSelectsWithTickBoxesAndDeleteAsksThenRemovesTheSelectionAndReloads() {
        // Added in the order 1, 2, 3, so the grid shows 3, 2, 1.
        for (String id : new String[]{"1", "2", "3"}) {
            BookDatabase.getInstance().addToFavorite(id);
        }
        MainActivity main = openShelf();
        View page = page(main, 0);
        RecyclerView grid = grid(main, 0);
        NoScrollViewPager pager = main.findViewById(R.id.viewPager);
        assertTrue(idleUntil(() -> grid.getChildCount() == 3));

        main.findViewById(R.id.iv_nav_management).performClick();
        // Runs the work that entering edit mode posted; that work hides both bars.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown(main, R.id.fl_title_bar));
        assertFalse(shown(main, R.id.ll_bottom_nav));
        // In edit mode the pager refuses the touch, so the pages cannot be swiped.
        assertFalse(pager.onTouchEvent(down()));
        assertTrue(shown(page, R.id.rl_edit_mode_bar) && shown(page, R.id.fl_delete_bar));
        for (int i = 0; i < 3; i++) {
            assertEquals(R.drawable.icon_unselected, icon(grid.getChildAt(i)));
        }
        assertEquals(Arrays.asList("Close", "Manage", "Select all"), shownTexts(page.findViewById(R.id.rl_edit_mode_bar)));
        // Delete is not clickable until at least one book is selected.
        assertFalse(page.findViewById(R.id.ll_delete_button).isClickable());

        grid.getChildAt(0).performClick();
        assertEquals(R.drawable.icon_selected, icon(grid.getChildAt(0)));
        assertEquals("1 selected", text(page, R.id.tv_edit_mode_title));
        assertTrue(page.findViewById(R.id.ll_delete_button).isClickable());
        // Select all ticks all three and turns its label into Unselect all; the second tap clears
        // them and turns delete off again.
        page.findViewById(R.id.tv_edit_mode_select_all).performClick();
        assertEquals(Arrays.asList("Close", "3 selected", "Unselect all"), shownTexts(page.findViewById(R.id.rl_edit_mode_bar)));
        page.findViewById(R.id.tv_edit_mode_select_all).performClick();
        assertEquals(Arrays.asList("Close", "Manage", "Select all"), shownTexts(page.findViewById(R.id.rl_edit_mode_bar)));
        assertFalse(page.findViewById(R.id.ll_delete_button).isClickable());

        // close: the bars come back (the bottom one 300 ms later) and paging is on again
        page.findViewById(R.id.tv_edit_mode_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(shown(main, R.id.fl_title_bar) && shown(main, R.id.ll_bottom_nav));
        assertFalse(shown(page, R.id.rl_edit_mode_bar) || shown(page, R.id.fl_delete_bar));
        assertFalse(shown(grid.getChildAt(0), R.id.iv_select_icon));
        assertTrue(pager.onTouchEvent(down()));

        // delete the first two (3 and 2, the newest), confirming the count
        main.findViewById(R.id.iv_nav_management).performClick();
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        page.findViewById(R.id.ll_delete_button).performClick();
        // The confirm dialog is the latest one shown, and its message carries the number selected.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete the 2 selected books?", text(dialog.findViewById(R.id.ll_dialog_root), R.id.tv_dialog_message));
        // Confirming deletes from the database at once, leaves edit mode and brings the title bar
        // back. The grid reloads afterwards, and the bottom bar returns after 300 ms.
        dialog.findViewById(R.id.tv_positive_button).performClick();
        assertEquals(Arrays.asList("1"), favoriteIds());
        assertFalse(shown(page, R.id.rl_edit_mode_bar));
        assertTrue(shown(main, R.id.fl_title_bar));
        assertTrue(idleUntil(() -> grid.getChildCount() == 1));
        assertEquals(Arrays.asList("Skyward Adventure", "Mira Vale"), shownTexts(grid));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(shown(main, R.id.ll_bottom_nav));
    }

    @Test
    public void deletingHistoryRemovesExactlyTheSelectedBooks() {
        for (String id : new String[]{"4", "8", "6", "12"}) {
            // updateHistoryBook creates these rows. The pauses make the insert order 4, 8, 6, 12
            // give the history order 12, 6, 8, 4.
            BookDatabase.getInstance().updateHistoryBook(id, "", "", "");
            SystemClock.sleep(2);
        }
        // a screen closed earlier asked for the shared dialog first
        DeleteConfirmDialog.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        MainActivity main = openShelf();
        tab(main, 1).performClick();
        View page = page(main, 1);
        RecyclerView grid = grid(main, 1);
        assertTrue(idleUntil(() -> grid.getChildCount() == 4));

        main.findViewById(R.id.iv_nav_management).performClick();
        grid.getChildAt(1).performClick();
        grid.getChildAt(3).performClick();
        page.findViewById(R.id.ll_delete_button).performClick();
        // The dialog returned by getInstance was first created with another activity, yet the
        // dialog shown must use this MainActivity as its base context.
        assertSame(main, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive_button).performClick();

        // Cells 1 and 3 were books 6 and 4, so 12 and 8 remain, newest first.
        assertEquals(Arrays.asList("12", "8"), historyIds());
        assertTrue(idleUntil(() -> grid.getChildCount() == 2));
        assertEquals(Arrays.asList("Ocean Whisper", "Coral", "Starfall Academy", "Nova"), shownTexts(grid));
    }

    // ---- helpers ----

    /** Favorites a book with the heart of its detail screen, as a user does. */
    private static void favoriteInBookDetail(String bookId) {
        openBookDetail(bookId).findViewById(R.id.iv_add_favorite_btn).performClick();
        // The pause gives the next favorite a later time, so the order between books is decided.
        SystemClock.sleep(2);
    }

    /** Opens the book's detail the way the app does; opening it records the book in the history. */
    private static BookDetailActivity openBookDetail(String bookId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BookDetailActivity.start(host, bookId);
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_book_title)).length() > 0));
        // The pause gives the next book's history row a later time than this one.
        SystemClock.sleep(2);
        return detail;
    }

    private static List<String> favoriteIds() {
        List<String> ids = new ArrayList<>();
        for (FavoriteBook book : BookDatabase.getInstance().getFavoriteBooks().blockingFirst()) {
            ids.add(book.getBook_id());
        }
        return ids;
    }

    private static List<String> historyIds() {
        List<String> ids = new ArrayList<>();
        for (HistoryBook book : BookDatabase.getInstance().getHistoryBooks().blockingFirst()) {
            ids.add(book.getBook_id());
        }
        return ids;
    }

    /** The segment tab's label at index. */
    private static View tab(MainActivity main, int index) {
        return ((ViewGroup) main.findViewById(R.id.stl_top_nav)).getChildAt(index);
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The resource of a row's tick box, which must be shown. */
    private static int icon(View row) {
        ImageView tick = row.findViewById(R.id.iv_select_icon);
        assertEquals(View.VISIBLE, tick.getVisibility());
        return shadowOf(tick.getDrawable()).getCreatedFromResId();
    }

    private static MotionEvent down() {
        long t = SystemClock.uptimeMillis();
        // A lone down at (100, 100) is enough to see whether the pager accepts touches; nothing
        // follows it.
        return MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0);
    }

    /** A finger dragged dy px down in the middle of the screen, then released. */
    private static void pull(Activity activity, int dy) {
        View root = activity.getWindow().getDecorView();
        // The drag is centred on the screen, starting half of dy above the middle and ending half
        // of dy below it. On a 1000 px tall screen with dy 900, it runs from y 50 to 950.
        drag(activity, root.getWidth() / 2, root.getHeight() / 2 - dy / 2, 0, dy);
    }

    /** A finger dragged across the pager, to the right (1) or the left (-1). */
    private static void swipe(View pager, int direction) {
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        int w = pager.getWidth();
        // The finger starts a third of the width on the side opposite the direction and moves two
        // thirds, so it crosses the centre. For width 300 and direction 1 it goes from 50 to 250
        // relative to the pager's left edge.
        drag((Activity) pager.getContext(), at[0] + w / 2 - direction * w / 3, at[1] + pager.getHeight() / 2,
                direction * w * 2 / 3, 0);
    }

    private static void drag(Activity activity, int x, int y, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten even steps 10 ms apart, with the up at 300 ms. At step 10, dx * 10 / 10 is exactly
        // dx, so the last move lands where the up does.
        for (int i = 1; i <= 10; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // One second of looper time lets the work the gesture posted run before the test checks
        // the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** MainActivity as the app starts, switched to the bookshelf tab. */
    private static MainActivity openShelf() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_bookshelf).performClick();
        // the pages' start brings the bottom bar back after 300 ms (as leaving edit mode does)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return main;
    }

    /** The favorites (0) or history (1) page's root view. */
    private static View page(MainActivity main, int index) {
        NoScrollViewPager pager = main.findViewById(R.id.viewPager);
        // Pages are matched by content rather than by child index, since each holds a different
        // empty-text view. The result is null if no child matches.
        View root = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.findViewById(index == 0 ? R.id.tv_no_favorite : R.id.tv_no_history) != null) {
                root = child;
            }
        }
        return root;
    }

    private static RecyclerView grid(MainActivity main, int index) {
        return page(main, index).findViewById(R.id.recyclerView);
    }
}
