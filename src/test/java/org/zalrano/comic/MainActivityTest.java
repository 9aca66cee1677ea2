/*
 * Builds MainActivity through a full Robolectric lifecycle and checks its tab setup in one pass.
 * It checks for four pages and an offscreen limit of 3, the bottom bar labels, and the home tab
 * selected at start. It then checks that clicking a tab moves the pager and selects that tab, and
 * that setBottomNavHidden switches the bar between GONE and VISIBLE.
 */
package org.zalrano.comic;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.zalrano.comic.common.widget.NoScrollViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsWithFourTabsKeptAliveAndSwitchedByTheBottomBar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NoScrollViewPager pager = activity.findViewById(R.id.view_pager);

        assertEquals(4, pager.getAdapter().getCount());
        // A limit of 3 keeps three pages on each side of the current one, so with four pages none
        // is ever destroyed.
        assertEquals(3, pager.getOffscreenPageLimit());
        // containsAll ignores order and extra texts, so only the four labels' presence is checked.
        assertTrue(shownTexts(activity.findViewById(R.id.ll_bottom_nav))
                .containsAll(java.util.Arrays.asList("Home", "Category", "Bookshelf", "Mine")));
        assertTrue(activity.findViewById(R.id.tab_home).isSelected());

        activity.findViewById(R.id.tab_bookshelf).performClick();
        // Bookshelf is the third tab, index 2 counting from zero.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.tab_bookshelf).isSelected());

        activity.setBottomNavHidden(true);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom_nav).getVisibility());
        activity.setBottomNavHidden(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom_nav).getVisibility());
    }
}
