/*
 * Robolectric tests of SearchActivity, opened through startByKeywords or startByCollection from a
 * plain host and answered by the test server held in AppTestBase. The tests expect 11 results for
 * "adventure" in pages of nine, one for "lantern" and none for "zzzz", so a count of 9 or 11 tells
 * whether a load-more fetched page 2 or a refresh went back to page 1. open() waits for the first
 * answer, pullUp() scrolls to the end and drags up, and the drag and settle helpers come from
 * HomeFragmentTest.
 */
package org.zalrano.comic.module.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.zalrano.comic.AppTestBase;
import org.zalrano.comic.ComicApplication;
import org.zalrano.comic.R;
import org.zalrano.comic.base.MultipleAdapter;
import org.zalrano.comic.bean.book.Book;
import org.zalrano.comic.bean.collection.Collection;
import org.zalrano.comic.module.bookdetail.BookDetailActivity;
import org.zalrano.comic.module.home.HomeFragmentTest;
import org.zalrano.comic.network.RxHttpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zalrano.comic.module.home.HomeFragmentTest.pull;
import static org.zalrano.comic.module.home.HomeFragmentTest.settle;

public class SearchActivityTest extends AppTestBase {

    @Before
    public void setUp() {
        // No screen opens before the app has its image server address; a timeout fails the test
        // here.
        assertTrue(idleUntil(() -> !ComicApplication.getInstance().getImageServerUrl().isEmpty()));
    }

    @Test
    public void withNoKeywordShowsTheDefaultTagsAndATagOpensASearchForIt() {
        // An empty keyword sends no search: the tags block shows 16 default tags, the second
        // reading "cos", and a tag click starts another SearchActivity with that tag as
        // SEARCH_KEYWORDS.
        SearchActivity search = open(host -> SearchActivity.startByKeywords(host, ""));
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_title).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_favorite_tags).getVisibility());
        ViewGroup tags = search.findViewById(R.id.flex_tag);
        assertEquals(16, tags.getChildCount());
        assertEquals("cos", ((TextView) tags.getChildAt(1)).getText().toString());

        tags.getChildAt(1).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("cos", intent.getStringExtra("SEARCH_KEYWORDS"));
    }

    @Test
    public void startedWithNoExtraShowsTheDefaultTags() {
        // Built without open(), so nothing is awaited: with no SEARCH_KEYWORDS extra the screen
        // still shows the 16 default tags right after setup.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        assertEquals(16, ((ViewGroup) search.findViewById(R.id.flex_tag)).getChildCount());
    }

    @Test
    public void typingOrTheKeyboardsSendSearchesByRelevance() {
        SearchActivity search = open(host -> SearchActivity.startByKeywords(host, ""));
        EditText keywords = search.findViewById(R.id.et_search_keywords);
        // Typing alone sends the search; the first page holds nine, most relevant first, and in
        // typing mode the tags block and the title bar are hidden while the search header stays.
        keywords.setText("adventure");
        assertTrue(idleUntil(() -> count(search) == 9));
        assertEquals(Arrays.asList("Adventure Club", "Skyward Adventure", "The Lantern Keeper"), titles(search).subList(0, 3));
        assertEquals(View.GONE, search.findViewById(R.id.ll_favorite_tags).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_title).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.rl_title_bar).getVisibility());

        // A pull at the end loads page 2, which adds the last two of the 11.
        pullUp(search);
        assertTrue(idleUntil(() -> count(search) == 11));
        // send searches again from the first page
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(idleUntil(() -> count(search) == 9));
        assertEquals("Adventure Club", titles(search).get(0));
    }

    @Test
    public void resultsComeNineAPageWithLoadMoreAndPullToRefresh() {
        // Started with a keyword, the screen shows the title bar with that keyword as its title,
        // and open() has already waited for the first nine.
        SearchActivity search = open(host -> SearchActivity.startByKeywords(host, "adventure"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_title_bar).getVisibility());
        assertEquals("adventure", ((TextView) search.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(9, count(search));
        pullUp(search);
        assertTrue(idleUntil(() -> count(search) == 11));

        results(search).scrollToPosition(0);
        // A 900 px downward drag at the top refreshes from page 1, so the list drops back to nine.
        pull(search, results(search), 900);
        assertTrue(idleUntil(() -> count(search) == 9));
    }

    @Test
    public void aFailedLoadMoreEndsAndTheNextOneAsksForTheSamePage() throws IOException {
        SearchActivity search = open(host -> SearchActivity.startByKeywords(host, "adventure"));
        // The base URL points at a closed port so the load of page 2 fails; after it is restored,
        // only a request for page 2 again gives exactly 11.
        RxHttpUtils.getInstance().setBaseUrl(HomeFragmentTest.closedPortUrl());
        pullUp(search);
        // Gives the failed request time to end before the base URL is switched back.
        idleFor(1000);
        RxHttpUtils.getInstance().setBaseUrl(server.url());
        pullUp(search);
        assertTrue(idleUntil(() -> count(search) == 11));
    }

    @Test
    public void rowsReboundToBooksWithoutCoverShowNoPicture() {
        SearchActivity search = open(host -> SearchActivity.startByKeywords(host, "adventure"));
        RecyclerView list = results(search);
        // Waits until every laid-out row shows its cover, then rebinds the rows to as many books
        // without one; each row must drop the picture it held, so no cover is left.
        assertTrue(idleUntil(() -> covers(list) == list.getChildCount()));
        List<Book> noCovers = new ArrayList<>();
        for (int i = 0; i < count(search); i++) {
            noCovers.add(new Gson().fromJson("{\"id\":\"" + i + "\",\"title\":\"No cover\"}", Book.class));
        }
        ((MultipleAdapter) list.getAdapter()).setDatasAndNotify(noCovers);
        settle();
        assertEquals(0, covers(list));
    }

    @Test
    public void aLookupHasMoreUntilItsLastPage() {
        SearchActivity search = open(host -> SearchActivity.startByKeywords(host, "adventure"));
        pullUp(search);
        assertTrue(idleUntil(() -> count(search) == 11));
        // past the last page a pull asks for nothing: no empty page, no empty view
        pullUp(search);
        // Nothing is expected to arrive, so the test only waits a while and then checks that the
        // count and the empty view are unchanged.
        idleFor(500);
        assertEquals(11, count(search));
        assertEquals(View.GONE, search.findViewById(R.id.ll_empty_view).getVisibility());

        // One result fits on the first page, so a pull there also finds nothing more.
        SearchActivity onePage = open(host -> SearchActivity.startByKeywords(host, "lantern"));
        assertEquals(1, count(onePage));
        pullUp(onePage);
        idleFor(500);
        assertEquals(1, count(onePage));
        assertEquals(View.GONE, onePage.findViewById(R.id.ll_empty_view).getVisibility());
    }

    @Test
    public void stackedSearchScreensPageIndependently() {
        // Both screens use the same keyword; after the second one loads its page 2, the first must
        // still ask for its own page 2 and reach 11 with no empty view.
        SearchActivity first = open(host -> SearchActivity.startByKeywords(host, "adventure"));
        SearchActivity second = open(host -> SearchActivity.startByKeywords(host, "adventure"));
        pullUp(second);
        assertTrue(idleUntil(() -> count(second) == 11));
        pullUp(first);
        assertTrue(idleUntil(() -> count(first) == 11));
        assertEquals(View.GONE, first.findViewById(R.id.ll_empty_view).getVisibility());
    }

    @Test
    public void byCollectionShowsItsBooksNewestFirstUnderItsTitle() {
        Collection collection = new Gson().fromJson("{\"id\":\"1\",\"title\":\"Action & Adventure\"}", Collection.class);
        // Opened by collection there is no SEARCH_KEYWORDS extra, so open() waits for the answer;
        // the title bar shows the collection title, and the eight books must come in exactly this
        // order.
        SearchActivity search = open(host -> SearchActivity.startByCollection(host, collection));
        assertEquals("Action & Adventure", ((TextView) search.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Arrays.asList("Skyward Adventure", "Frostbite Express", "Ironclad Knights", "The Lantern Keeper",
                "Ocean Whisper", "Adventure Club", "Desert Fox Courier", "The Last Map"), titles(search));
    }

    @Test
    public void noResultShowsTheEmptyView() {
        // With no result the empty view shows and no row is laid out.
        SearchActivity search = open(host -> SearchActivity.startByKeywords(host, "zzzz"));
        assertTrue(idleUntil(() -> search.findViewById(R.id.ll_empty_view).getVisibility() == View.VISIBLE));
        assertEquals(0, results(search).getChildCount());

        // a typed search with no result hides the results of the one before
        SearchActivity typed = open(host -> SearchActivity.startByKeywords(host, ""));
        EditText keywords = typed.findViewById(R.id.et_search_keywords);
        keywords.setText("adventure");
        assertTrue(idleUntil(() -> count(typed) == 9));
        // A second typed search without result must show the empty view and hide the list that
        // still held nine rows.
        keywords.setText("zzzz");
        assertTrue(idleUntil(() -> typed.findViewById(R.id.ll_empty_view).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, results(typed).getVisibility());
    }

    @Test
    public void backAndCancelCloseIt() {
        SearchActivity search = open(host -> SearchActivity.startByKeywords(host, "adventure"));
        // The back arrow of a keyword search and the cancel text of a typing search each finish
        // the screen.
        search.findViewById(R.id.iv_back).performClick();
        assertTrue(search.isFinishing());

        SearchActivity typing = open(host -> SearchActivity.startByKeywords(host, ""));
        typing.findViewById(R.id.tv_search_cancel).performClick();
        assertTrue(typing.isFinishing());
        // lets ButterKnife's debounced clicks on again for the tests that follow
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBookTapOpensBookDetail() {
        SearchActivity search = open(host -> SearchActivity.startByKeywords(host, "adventure"));
        // The row at index 1 holds the book with id "1", which goes into the BOOK_ID extra.
        results(search).getChildAt(1).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("BOOK_ID"));
    }

    @Test
    public void theAdStandInServesNoneSoNoAdBlockShows() {
        SearchActivity search = open(host -> SearchActivity.startByKeywords(host, "adventure"));
        idleFor(300);
        // After a short wait the interstitial ad block is still GONE.
        assertEquals(View.GONE, search.findViewById(R.id.mobvista_interstitial_ll_root).getVisibility());
    }

    // ---- helpers ----

    /** Starts search the way the app does, from another screen, and waits for its first answer. */
    private static SearchActivity open(Consumer<Activity> start) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // An empty keyword sends nothing, so there is no answer to wait for; a missing extra, as
        // in a collection start, or any other keyword waits for rows or the empty view.
        if (intent.getStringExtra("SEARCH_KEYWORDS") == null || !intent.getStringExtra("SEARCH_KEYWORDS").isEmpty()) {
            assertTrue(idleUntil(() -> results(search).getChildCount() > 0
                    || search.findViewById(R.id.ll_empty_view).getVisibility() == View.VISIBLE));
        }
        return search;
    }

    /** How many rows show a cover picture. */
    private static int covers(RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            n += ((ImageView) list.getChildAt(i).findViewById(R.id.iv_book)).getDrawable() != null ? 1 : 0;
        }
        return n;
    }

    private static RecyclerView results(Activity search) {
        return search.findViewById(R.id.rv_search_result);
    }

    private static int count(Activity search) {
        return results(search).getAdapter().getItemCount();
    }

    private static List<String> titles(Activity search) {
        List<String> titles = new ArrayList<>();
        MultipleAdapter adapter = (MultipleAdapter) results(search).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Titles come from the adapter's items, so rows that are not laid out count too.
            titles.add(((Book) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    /** Scrolls the results to their end and pulls up there. */
    private static void pullUp(Activity search) {
        results(search).scrollToPosition(count(search) - 1);
        // A negative distance drags upward, which at the end of the list asks for the next page;
        // positive 900 at the top is the refresh.
        pull(search, results(search), -900);
    }
}
