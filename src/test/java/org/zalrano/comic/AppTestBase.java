/*
 * Base class for the Robolectric tests. startServer creates one ApiServer per JVM and publishes
 * its url under ComicApplication.API_URL_PROPERTY. resetGlide rebuilds Glide's static state before
 * each test. The static helpers run the main looper while network answers come from other threads,
 * and walk view trees collecting text. idleFor is built on idleUntil, and both text helpers on
 * collectTexts.
 */
package org.zalrano.comic;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.zalrano.comic.server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against stubs/server, started once on 127.0.0.1 and named to the
 * app before ComicApplication starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    /**
     * Static, so one server serves every test class run in the same JVM; nothing here stops it.
     */
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = ApiServer.start();
        }
        // Runs for every test class, not only when the server is new, so the property points at
        // the shared server whatever was set in between.
        System.setProperty(ComicApplication.API_URL_PROPERTY, server.url());
    }

    /**
     * Glide, its disk cache and its app-wide request manager are singletons that outlive each
     * test's app and cache folder (a load in flight when a test ends never completes): each test
     * starts them afresh, at once, since a late answer from an earlier test can start a load in
     * the next test's set-up, before its app and package exist to set Glide up from.
     */
    @Before
    public void resetGlide() throws ReflectiveOperationException {
        // tearDown is not public, so it is reached by reflection and invoked with a null target
        // because it is static.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // Clearing the static cache wrapper makes the next disk cache open in the new test's cache
        // folder rather than the previous one's.
        Field wrapper = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        wrapper.setAccessible(true);
        wrapper.set(null, null);
        // Nulling the shared retriever's applicationManager forces a new manager bound to this
        // test's application on next use.
        Field appManager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        appManager.setAccessible(true);
        appManager.set(RequestManagerRetriever.get(), null);
        // Sets Glide up now, from this test's application, so a late load from an earlier test
        // cannot be the first to do so.
        Glide.with(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the main looper (where the app's network results arrive) until the condition holds.
     */
    public static boolean idleUntil(BooleanSupplier condition) {
        // The deadline is 10 s. The condition is checked before each idle, so one already true
        // returns after a single final idle.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                // A timeout returns false rather than throwing, so callers that need the condition
                // must check the result.
                return false;
            }
            // Runs everything queued on the main looper; the 10 ms sleep then gives OkHttp and Rx
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // One last idle, so work queued by the event that met the condition, such as view updates,
        // has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /**
     * Idles the main looper for a while, for results that may or may not come.
     */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition depends only on time, so the result is ignored. A millis above 10000 is
        // cut to about 10 s by idleUntil's deadline.
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /**
     * The texts of the shown TextViews under the view, in layout order.
     */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts, false);
        return texts;
    }

    /**
     * The texts of the TextViews under the view that are on screen, in layout order.
     */
    public static List<String> textsOnScreen(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts, true);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts, boolean onScreen) {
        // A view that is not VISIBLE hides its whole subtree, so recursion stops there. In
        // onScreen mode, a view with no part inside the window is skipped the same way.
        if (view.getVisibility() != View.VISIBLE || onScreen && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // TextViews with empty text add nothing, so blank labels never appear in the lists.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children in index order with recursion first, giving depth-first order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts, onScreen);
            }
        }
    }
}
