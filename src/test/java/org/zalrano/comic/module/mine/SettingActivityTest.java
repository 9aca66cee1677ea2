/*
 * Exercises the settings screen as reached from the mine tab: cache size and clearing, history
 * clearing behind a confirmation dialog, the update check against the server's build number, and
 * logout. Every test opens settings through openSettings, so the activity gets the tab's real
 * intent. The update test rewrites a value inside the test server by reflection and restores it in
 * finally, so later tests see the original build. The logout test checks the whole round trip: the
 * local login is removed, the old token is refused, and the tab shows the login entry after
 * receiving the result.
 */
package org.zalrano.comic.module.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.zalrano.comic.MainActivity;
import org.zalrano.comic.R;
import org.zalrano.comic.bean.auth.AuthBean;
import org.zalrano.comic.common.utils.SPUtil;
import org.zalrano.comic.db.BookDatabase;
import org.zalrano.comic.module.mine.activity.settting.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends MineTestBase {

    /** Settings as the tab's settings icon opens them. */
    static SettingActivity openSettings(MainActivity main) {
        // This is the click a user makes; started then asserts that the launched screen is
        // SettingActivity.
        click(main, R.id.iv_nav_setting);
        return started(main, SettingActivity.class);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCacheSizeAndVersionAndClearingEmptiesGlidesDiskCache() throws Exception {
        MainActivity main = openMineTab().get();
        // 3 MB in the folder where Glide caches the tabs' pictures
        File cached = new File(new File(main.getCacheDir(), "image_manager_disk_cache"), "cached.0");
        // A fresh cache dir may lack the folder, so it is created before the file is written.
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // That is 3 * 1024 * 1024 = 3145728 zero bytes. The shown size must therefore parse to
            // at least 3.0 once "MB" is stripped, whether the screen divides by 1024 or 1000.
            out.write(new byte[3 * 1024 * 1024]);
        }

        SettingActivity settings = openSettings(main);
        String size = text(settings, R.id.tv_cache_size);
        // The size string doubles as the assert message, so a failure prints what the screen
        // showed.
        assertTrue(size, size.endsWith("MB") && Double.parseDouble(size.replace("MB", "")) >= 3.0);
        assertEquals("1.0.0", text(settings, R.id.tv_current_version));

        click(settings, R.id.rl_clear_cache);
        // The label reads "0MB" straight after the click, while the file disappears later, hence
        // idleUntil for the file but not for the label.
        assertEquals("0MB", text(settings, R.id.tv_cache_size));
        assertTrue(idleUntil(() -> !cached.exists()));
    }

    @Test
    public void clearHistoryAsksFirstThenEmptiesTheHistory() {
        // A history row for "book-1" exists before settings open, so the cancel branch can be
        // shown to keep it.
        BookDatabase.getInstance().insertHistoryBook("book-1", "chapter-1", "Chapter 1", "0");
        SettingActivity settings = openSettings(openMineTab().get());

        click(settings, R.id.rl_clear_history);
        Dialog ask = dialog();
        assertEquals(settings.getString(R.string.clear_history_hint),
                ((TextView) ask.findViewById(R.id.tv_dialog_message)).getText().toString());
        // The negative button must leave the row alone; queryBookStatus still reports 1 for it
        // afterwards.
        ask.findViewById(R.id.tv_negative_btn).performClick();
        assertEquals(1, BookDatabase.getInstance().queryBookStatus("book-1"));

        click(settings, R.id.rl_clear_history);
        // The second click shows the dialog again, so it is fetched anew before its positive
        // button is pressed.
        dialog().findViewById(R.id.tv_positive_button).performClick();
        assertTrue(BookDatabase.getInstance().getHistoryBooks().blockingFirst().isEmpty());
    }

    @Test
    public void checkUpdateOffersTheDownloadOfANewerBuildElseSaysAlreadyNew() throws Exception {
        SettingActivity settings = openSettings(openMineTab().get());
        click(settings, R.id.rl_check_update);
        // The check answers asynchronously, so the test waits for a dialog. With the server's
        // stock build the offer appears, meaning that build is above the app's versionCode.
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.new_version_available), shadowOf(offer).getMessage().toString());
        // The positive button is expected to start an ACTION_VIEW intent from settings for the
        // download.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(() -> shadowOf(settings).peekNextStartedActivity() != null));
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());

        // the server's build equals the app's versionCode (1)
        Field storeField = server.getClass().getDeclaredField("store");
        // The fields are looked up by name, so renaming store or androidBuild in the server breaks
        // this test at run time, not at compile time.
        storeField.setAccessible(true);
        Object store = storeField.get(server);
        Field build = store.getClass().getDeclaredField("androidBuild");
        build.setAccessible(true);
        // The served value is kept so that finally can put it back even if an assert fails;
        // otherwise later tests would run against build 1.
        int served = build.getInt(store);
        build.setInt(store, 1);
        try {
            click(settings, R.id.rl_check_update);
            // The old offer stays the latest dialog until the new answer arrives, so the wait is
            // for any dialog other than it.
            assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != offer));
            assertEquals(settings.getString(R.string.already_new_version),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            build.setInt(store, served);
        }
    }

    @Test
    public void logoutEndsTheLoginHidesTheButtonAndTheTabShowsLoginAgain() {
        loggedIn();
        // The token is read before logout so that the server can be asked with it afterwards.
        String oldToken = token();
        ActivityController<MainActivity> controller = openMineTab();
        MainActivity main = awaitAccount(controller);
        click(main, R.id.iv_nav_setting);
        // peek leaves the intent queued for started, and the same intent is later needed to hand
        // the result back to the tab.
        Intent opened = shadowOf(main).peekNextStartedActivity();
        SettingActivity settings = started(main, SettingActivity.class);
        assertTrue(shown(settings, R.id.tv_logout));

        click(settings, R.id.tv_logout);
        // Logout finishes asynchronously; the hidden button is the signal to go on.
        assertTrue(idleUntil(() -> !shown(settings, R.id.tv_logout)));
        assertNull(SPUtil.getInstance().getObject("authbean", AuthBean.class));
        // The server must refuse the old token, and blockingFirst rethrows that failure.
        assertThrows(Exception.class, () -> api().getAccount(oldToken).blockingFirst());

        click(settings, R.id.iv_back);
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // settings finished with RESULT_OK, but here the tab only gets that result through
        // receiveResult, paired with the intent that opened settings.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, null);
        controller.pause().resume();
        assertTrue(shown(main, R.id.tv_login));
        assertFalse(shown(main, R.id.ll_account_info));
    }
}
