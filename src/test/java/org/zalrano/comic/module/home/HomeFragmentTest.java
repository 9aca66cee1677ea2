/*
 * Robolectric tests that drive MainActivity's home tab and the more screen against the test base's
 * server, letting the main looper run until network results reach the RecyclerViews. Each test
 * builds a fresh activity and waits for the five portal sections. It then acts through real clicks
 * or synthetic drag gestures and checks the adapter's data and the Intents that were started.
 * Failure cases point RxHttpUtils' base URL at a closed local port and later back to server.url(),
 * so each switch must come before the request it is meant to affect. The static helpers at the
 * bottom are shared with HomeMoreActivityTest and the login tests.
 */
package org.zalrano.comic.module.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.zalrano.comic.AppTestBase;
import org.zalrano.comic.ComicApplication;
import org.zalrano.comic.MainActivity;
import org.zalrano.comic.R;
import org.zalrano.comic.base.MultipleAdapter;
import org.zalrano.comic.bean.portal.PortalSection;
import org.zalrano.comic.module.bookdetail.BookDetailActivity;
import org.zalrano.comic.module.category.CategoryFragment;
import org.zalrano.comic.module.home.activity.HomeMoreActivity;
import org.zalrano.comic.network.RxHttpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTestBase {

    @Before
    public void setUp() {
        // Every test waits until the application knows its image server URL, so that covers can
        // load; idleUntil returns false on timeout, and assertTrue turns that into a failure.
        assertTrue(idleUntil(() -> !ComicApplication.getInstance().getImageServerUrl().isEmpty()));
    }

    @Test
    public void showsThePortalsBookSectionsAsGridsAndPullToRefreshReloadsThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView sections = list(tab(main, HomeFragment.class));
        // A count of 5 is the signal that the portal response has been bound, because until then
        // the adapter may be empty.
        assertTrue(idleUntil(() -> count(sections) == 5));
        List<String> titles = new ArrayList<>();
        // getDatas holds raw Objects, and each row is cast to PortalSection, so a row of any other
        // type would fail here with a ClassCastException.
        for (Object section : adapter(sections).getDatas()) {
            titles.add(((PortalSection) section).getTitle());
        }
        assertEquals(Arrays.asList("Recommended", "Hot", "Updated", "Read", "Mystery & Crime"), titles);

        // getChildAt(0) is the first row that is laid out, which is adapter position 0 only while
        // the list sits at the top, as it does right after setup.
        View first = sections.getChildAt(0);
        RecyclerView books = first.findViewById(R.id.rv);
        assertEquals(3, ((GridLayoutManager) books.getLayoutManager()).getSpanCount());
        // The expected texts are the section header and its More link, followed by six book titles
        // in grid order.
        assertEquals(Arrays.asList("Recommended", "More", "Skyward Adventure", "Paper Dragons", "Starfall Academy",
                "The Lantern Keeper", "Ironclad Knights", "Adventure Club"), shownTexts(first));
        ImageView cover = books.getChildAt(0).findViewById(R.id.iv_book);
        assertTrue(idleUntil(() -> cover.getDrawable() != null));

        // The list object is kept so the next wait can detect a reload by identity: a refresh has
        // to replace the adapter's list, not refill the same object.
        List before = adapter(sections).getDatas();
        // A 900 px downward drag over a list that is at its top starts pull-to-refresh.
        pull(main, sections, 900);
        assertTrue(idleUntil(() -> adapter(sections).getDatas() != before && count(sections) == 5));
    }

    @Test
    public void aBookTapOpensBookDetailAndMoreOpensTheSectionsList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView sections = list(tab(main, HomeFragment.class));
        assertTrue(idleUntil(() -> count(sections) == 5));
        View first = sections.getChildAt(0);

        ((RecyclerView) first.findViewById(R.id.rv)).getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("6", intent.getStringExtra("BOOK_ID"));

        first.findViewById(R.id.tv_more).performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeMoreActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Recommended", intent.getStringExtra("TITLE"));
        assertEquals("/book/products/recommended", intent.getStringExtra("PATH"));
        // Runs the main looper's queued tasks before the test ends, so nothing posted by the
        // clicks is left pending for the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFailedPortalShowsTheErrorPanelAndATapOnItRetries() throws IOException {
        // The URL is switched before the activity is built, so the very first portal request
        // fails.
        RxHttpUtils.getInstance().setBaseUrl(closedPortUrl());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = tab(main, HomeFragment.class);
        View panel = home.findViewById(R.id.ll_load_error);
        assertTrue(idleUntil(() -> panel.getVisibility() == View.VISIBLE));
        // On error the list is hidden, the panel shows its image and the loading_error text, and a
        // toast is also shown.
        assertEquals(View.GONE, list(home).getVisibility());
        assertNotNull(((ImageView) home.findViewById(R.id.iv_load_error)).getDrawable());
        assertEquals(Arrays.asList(main.getString(R.string.loading_error)), shownTexts(panel));
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // The server URL is restored before the tap, so the retry that the panel's click starts
        // succeeds and the list comes back.
        RxHttpUtils.getInstance().setBaseUrl(server.url());
        panel.performClick();
        assertTrue(idleUntil(() -> count(list(home)) == 5));
        assertEquals(View.VISIBLE, list(home).getVisibility());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void aFailedPullEndsTheRefresh() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = tab(main, HomeFragment.class);
        RecyclerView sections = list(home);
        assertTrue(idleUntil(() -> count(sections) == 5));
        // The first load has already succeeded, so only the request made by the pull goes to the
        // closed port.
        RxHttpUtils.getInstance().setBaseUrl(closedPortUrl());
        pull(main, sections, 900);
        assertTrue(idleUntil(() -> home.findViewById(R.id.ll_load_error).getVisibility() == View.VISIBLE));
        // settle advances the clock so the list's spring-back animation can end before
        // translationY is read.
        settle();
        // the list springs back: the refresh has ended and the next pull can start one
        assertEquals(0f, sections.getTranslationY(), 0f);
    }

    @Test
    public void theAdStandInServesNoneSoNoBannerRowAndNoAdBlockShow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView sections = list(tab(main, HomeFragment.class));
        assertTrue(idleUntil(() -> count(sections) == 5));
        // Gives any delayed ad load time to finish, so that finding no ad rows means something.
        idleFor(300);
        // An ad row inserted into the sections would not be a PortalSection, so this loop would
        // catch it.
        for (Object row : adapter(sections).getDatas()) {
            assertTrue(row instanceof PortalSection);
        }
        assertEquals(View.GONE, tab(main, CategoryFragment.class).findViewById(R.id.mobvista_banner_rl_root).getVisibility());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // HomeMoreActivity is started through its own start method from a plain host activity,
        // then built from the captured Intent.
        HomeMoreActivity.start(host, "Recommended", "/book/products/recommended", null);
        HomeMoreActivity more = Robolectric.buildActivity(HomeMoreActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(idleUntil(() -> count(list(more.getWindow().getDecorView())) == 9));
        idleFor(300);
        assertEquals(View.GONE, more.findViewById(R.id.mobvista_interstitial_ll_root).getVisibility());
    }

    // ---- helpers, also for the more list and the category tab ----

    /** The view of MainActivity's tab fragment of that type. */
    public static View tab(MainActivity main, Class<? extends Fragment> type) {
        // Scans every fragment that MainActivity's support FragmentManager holds, and the first
        // instance of the requested type wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // Throws an AssertionError so that a missing tab fails the test outright instead of
        // returning null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static RecyclerView list(View root) {
        // Every list screen uses R.id.recyclerView, and findViewById searches the whole subtree,
        // so a decor view also works as the root.
        return root.findViewById(R.id.recyclerView);
    }

    public static MultipleAdapter adapter(RecyclerView list) {
        return (MultipleAdapter) list.getAdapter();
    }

    public static int count(RecyclerView list) {
        // Counts adapter items rather than laid-out children, so rows that are off screen are
        // included.
        return list.getAdapter().getItemCount();
    }

    /** A base URL on a port that nothing listens on: every request fails. */
    public static String closedPortUrl() throws IOException {
        // Port 0 makes the system choose a free port, and try-with-resources closes the socket
        // before the URL is returned, so requests to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** A finger dragged dy px down (up when negative) over the list, then released. */
    public static void pull(Activity activity, View list, int dy) {
        // Settling first means an earlier scroll or animation cannot shift the list while its
        // position is read.
        settle();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The drag starts dy/2 above the list's centre so the gesture is centred on it: with dy
        // 900 and the centre at y 1000, the finger goes from 550 to 1450. A negative dy starts
        // below the centre and moves up.
        int x = at[0] + list.getWidth() / 2, y = at[1] + list.getHeight() / 2 - dy / 2;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 10 ms apart, each dy*i/10 from the start: with dy 900 every step adds 90 px
        // and the last one reaches y+900.
        for (int i = 1; i <= 10; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // The release at t+300 happens at the final position, and settle afterwards lets the
        // refresh or load-more start and its animations finish.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
    }

    /** Runs the main looper's clock on, so scrolls and the pull's animations finish. */
    public static void settle() {
        // Advances Robolectric's paused main looper by one second of simulated time, running every
        // task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
