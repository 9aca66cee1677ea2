/*
 * Tests HomeMoreActivity, the paged book list behind each section's More link, by starting it as
 * the app does and reading its adapter once idleUntil sees the expected count. Paging is driven
 * with HomeFragmentTest.pull: an upward drag at the end asks for the next page, and a downward
 * drag at the top reloads the first page. Failure cases send RxHttpUtils to a closed port and then
 * back to server.url(). The class extends AuthTestBase so the read-history test can log in, and
 * that base clears any saved login before each test.
 */
package org.zalrano.comic.module.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.zalrano.comic.ComicApplication;
import org.zalrano.comic.MainActivity;
import org.zalrano.comic.R;
import org.zalrano.comic.api.BookApi;
import org.zalrano.comic.api.RequestHeaders;
import org.zalrano.comic.bean.book.Book;
import org.zalrano.comic.module.bookdetail.BookDetailActivity;
import org.zalrano.comic.module.home.activity.HomeMoreActivity;
import org.zalrano.comic.module.login.AuthTestBase;
import org.zalrano.comic.network.RxHttpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zalrano.comic.module.home.HomeFragmentTest.adapter;
import static org.zalrano.comic.module.home.HomeFragmentTest.count;
import static org.zalrano.comic.module.home.HomeFragmentTest.list;
import static org.zalrano.comic.module.home.HomeFragmentTest.pull;
import static org.zalrano.comic.module.home.HomeFragmentTest.tab;

public class HomeMoreActivityTest extends AuthTestBase {

    @Before
    public void setUp() {
        assertTrue(idleUntil(() -> !ComicApplication.getInstance().getImageServerUrl().isEmpty()));
    }

    @Test
    public void recommendedComesNineAPageWithLoadMoreAndPullToRefreshABookOpensDetailAndBackCloses() {
        HomeMoreActivity more = open("Recommended", "/book/products/recommended", null);
        assertEquals("Recommended", ((TextView) more.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView books = list(more.getWindow().getDecorView());
        // The first request returns nine books, one page.
        assertTrue(idleUntil(() -> count(books) == 9));
        assertEquals(3, ((GridLayoutManager) books.getLayoutManager()).getSpanCount());

        // Scrolling to the last item lets the upward drag reach the end and trigger load-more,
        // which brings one more recommended book, for a total of 10.
        books.scrollToPosition(8);
        pull(more, books, -900);
        assertTrue(idleUntil(() -> count(books) == 10));
        books.scrollToPosition(0);
        // Pulling down at the top reloads from the first page and replaces the list, so the count
        // drops back to 9.
        pull(more, books, 900);
        assertTrue(idleUntil(() -> count(books) == 9));

        books.getChildAt(1).performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Child 1 is the second recommended book, which the server's data gives the id "2".
        assertEquals("2", intent.getStringExtra("BOOK_ID"));

        more.findViewById(R.id.iv_back).performClick();
        // isFinishing becomes true right after finish is called, since Robolectric does not
        // destroy the activity on its own.
        assertTrue(more.isFinishing());
        // lets ButterKnife's debounced clicks on again for the tests that follow
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFailedLoadMoreEndsAndTheNextOneAsksForTheSamePage() throws IOException {
        HomeMoreActivity more = open("Recommended", "/book/products/recommended", null);
        RecyclerView books = list(more.getWindow().getDecorView());
        assertTrue(idleUntil(() -> count(books) == 9));
        books.scrollToPosition(8);
        // Only the load-more request goes to the closed port, and idleFor(1000) gives it time to
        // fail and end the loading state.
        RxHttpUtils.getInstance().setBaseUrl(HomeFragmentTest.closedPortUrl());
        pull(more, books, -900);
        idleFor(1000);
        RxHttpUtils.getInstance().setBaseUrl(server.url());
        pull(more, books, -900);
        // Reaching exactly 10 shows that the retry got the second page's book rather than skipping
        // past it.
        assertTrue(idleUntil(() -> count(books) == 10));
    }

    @Test
    public void hotAndUpdatedAreLookupsByPopularityAndByUpdate() {
        HomeMoreActivity hot = open("Hot", "/book/products/hot", null);
        assertTrue(idleUntil(() -> count(list(hot.getWindow().getDecorView())) == 9));
        // Hot is ordered by popularity and Updated by update time, so their first three titles
        // come in different orders.
        assertEquals(Arrays.asList("Skyward Adventure", "Starfall Academy", "Paper Dragons"), titles(hot).subList(0, 3));

        HomeMoreActivity updated = open("Updated", "/book/products/updated", null);
        assertTrue(idleUntil(() -> count(list(updated.getWindow().getDecorView())) == 9));
        assertEquals(Arrays.asList("Moonlit Bakery", "Skyward Adventure", "Starfall Academy"), titles(updated).subList(0, 3));
    }

    @Test
    public void aCollectionsMoreLinkListsItsBooksNewestFirst() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView sections = list(tab(main, HomeFragment.class));
        assertTrue(idleUntil(() -> count(sections) == 5));
        // Position 4 starts off screen; scrolling and settling lay it out so
        // findViewHolderForAdapterPosition does not return null.
        sections.scrollToPosition(4);
        HomeFragmentTest.settle();
        sections.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_more).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The collection section passes its id, "4", as PARAMS, and the more screen sends it with
        // its request.
        assertEquals("4", intent.getStringExtra("PARAMS"));

        HomeMoreActivity more = Robolectric.buildActivity(HomeMoreActivity.class, intent).setup().get();
        assertEquals("Mystery & Crime", ((TextView) more.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(idleUntil(() -> count(list(more.getWindow().getDecorView())) == 3));
        assertEquals(Arrays.asList("Frostbite Express", "Quiet Rooms", "Harbor Detectives"), titles(more));

        // a collection without books shows the empty view
        HomeMoreActivity none = open("None", "/book/products/collections", "99");
        assertTrue(idleUntil(() -> none.findViewById(R.id.ll_empty_view).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, none.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void readListsTheBooksReadOnTheAccountsDevicesLatestFirstAndNothingWithoutALogin() {
        HomeMoreActivity anonymous = open("Read", "/book/products/read", null);
        idleFor(500);
        // With no saved login there is no account to look up, so the list is still empty after 500
        // ms.
        assertEquals(0, count(list(anonymous.getWindow().getDecorView())));

        loggedIn();
        // this device reads a chapter of Desert Fox Courier (13), then one of Harbor Detectives (7)
        BookApi api = RxHttpUtils.getSInstance().addHeaders(RequestHeaders.buildHeaders()).createSApi(BookApi.class);
        // blockingFirst waits for each response, so the two reads reach the server in order and
        // the one for 7001 is the later.
        api.getChapterPages("13001", 1, 10).blockingFirst();
        api.getChapterPages("7001", 1, 10).blockingFirst();
        HomeMoreActivity read = open("Read", "/book/products/read", null);
        assertTrue(idleUntil(() -> count(list(read.getWindow().getDecorView())) >= 2));
        // The list is latest first, so Harbor Detectives, which was read second, comes first.
        assertEquals(Arrays.asList("Harbor Detectives", "Desert Fox Courier"), titles(read).subList(0, 2));
    }

    /** HomeMoreActivity as the app starts it, from another screen. */
    private static HomeMoreActivity open(String title, String path, String params) {
        // A plain Activity captures the Intent that HomeMoreActivity.start builds, so the screen
        // gets exactly the extras the app sets.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HomeMoreActivity.start(host, title, path, params);
        return Robolectric.buildActivity(HomeMoreActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static List<String> titles(Activity more) {
        List<String> titles = new ArrayList<>();
        // Titles are read from the adapter's data, not its views, so rows not yet laid out count
        // too; a row that is not a Book fails the cast.
        for (Object book : adapter(list(more.getWindow().getDecorView())).getDatas()) {
            titles.add(((Book) book).getTitle());
        }
        return titles;
    }
}
