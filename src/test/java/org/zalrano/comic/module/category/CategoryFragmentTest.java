/*
 * Tests MainActivity's category tab against the test server, reusing HomeFragmentTest's helpers to
 * reach the tab's view, its list, item count and adapter. The grid should show four collections
 * plus a footer, and open search either with a collection or with an empty keyword. A failed load
 * should recover either through a tap on the error panel or by selecting the tab again. Failure is
 * produced by pointing RxHttpUtils at a closed port before the load and back at the server before
 * the retry.
 */
package org.zalrano.comic.module.category;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.zalrano.comic.AppTestBase;
import org.zalrano.comic.ComicApplication;
import org.zalrano.comic.MainActivity;
import org.zalrano.comic.R;
import org.zalrano.comic.bean.collection.Collection;
import org.zalrano.comic.module.search.SearchActivity;
import org.zalrano.comic.network.RxHttpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zalrano.comic.module.home.HomeFragmentTest.adapter;
import static org.zalrano.comic.module.home.HomeFragmentTest.closedPortUrl;
import static org.zalrano.comic.module.home.HomeFragmentTest.count;
import static org.zalrano.comic.module.home.HomeFragmentTest.list;
import static org.zalrano.comic.module.home.HomeFragmentTest.tab;

public class CategoryFragmentTest extends AppTestBase {

    @Before
    public void setUp() {
        assertTrue(idleUntil(() -> !ComicApplication.getInstance().getImageServerUrl().isEmpty()));
    }

    /** MainActivity as the app starts, switched to the category tab. */
    private static MainActivity openCategoryTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_category).performClick();
        return main;
    }

    @Test
    public void showsTheCollectionsInAGridACollectionSearchesByItAndTheBoxOpensSearch() {
        MainActivity main = openCategoryTab();
        View category = tab(main, CategoryFragment.class);
        RecyclerView grid = list(category);
        // four collections and the footer
        assertTrue(idleUntil(() -> count(grid) == 5));
        // The grid has three columns; the footer's no-more text is the fifth item.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Action & Adventure", "Fantasy Worlds", "Everyday Stories", "Mystery & Crime",
                main.getString(R.string.no_more)), shownTexts(grid));
        ImageView icon = grid.getChildAt(0).findViewById(R.id.iv_category);
        assertTrue(idleUntil(() -> icon.getDrawable() != null));

        // The fourth cell is the collection with id 4, passed whole as a parcelable.
        grid.getChildAt(3).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", intent.<Collection>getParcelableExtra("SEARCH_COLLECTION").getId());

        // The search box opens search with an empty keyword, not a missing extra.
        category.findViewById(R.id.tv_search).performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("", intent.getStringExtra("SEARCH_KEYWORDS"));
    }

    @Test
    public void aFailedListShowsTheErrorPanelAndATapOnItRetries() throws IOException {
        // The URL is set before the activity is built, so the first load already fails.
        RxHttpUtils.getInstance().setBaseUrl(closedPortUrl());
        View category = tab(openCategoryTab(), CategoryFragment.class);
        View panel = category.findViewById(R.id.ll_load_error);
        assertTrue(idleUntil(() -> panel.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, list(category).getVisibility());

        RxHttpUtils.getInstance().setBaseUrl(server.url());
        // A tap on the panel retries with the restored URL, after which the list and the panel
        // swap visibility.
        panel.performClick();
        assertTrue(idleUntil(() -> count(list(category)) == 5));
        assertEquals(View.VISIBLE, list(category).getVisibility());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void openingTheTabLoadsTheListThatFailedWhileTheAppStarted() throws IOException {
        // The list loads while MainActivity starts, even before its tab is shown, so this load
        // fails at once.
        RxHttpUtils.getInstance().setBaseUrl(closedPortUrl());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View category = tab(main, CategoryFragment.class);
        assertTrue(idleUntil(() -> category.findViewById(R.id.ll_load_error).getVisibility() == View.VISIBLE));

        RxHttpUtils.getInstance().setBaseUrl(server.url());
        // Selecting the tab again reloads the failed list without any tap on the panel.
        main.findViewById(R.id.tab_category).performClick();
        assertTrue(idleUntil(() -> count(list(category)) == 5 && list(category).getVisibility() == View.VISIBLE));
    }

    @Test
    public void aTapOnARowThatIsBeingRemovedDoesNothing() {
        MainActivity main = openCategoryTab();
        RecyclerView grid = list(tab(main, CategoryFragment.class));
        assertTrue(idleUntil(() -> count(grid) == 5));
        View row = grid.getChildAt(0);
        // After clearing, the test still holds the detached row view, and its click must find no
        // item and start nothing.
        adapter(grid).clearAndNotify();
        row.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
