/*
 * Drives MainActivity's mine tab end to end with Robolectric, against the server prepared by the
 * shared test base. Each test starts from openMineTab and acts only through the app's own views
 * and the activities it launches. Each test then checks the visible panels and the state behind
 * them: the stored "authbean" entry and the account the server returns. Launched screens are
 * rebuilt from the intent the tab recorded, so the flow follows the real navigation. The
 * controller is paused and resumed whenever the login changes in another activity, which is when
 * these tests expect the tab to refresh.
 */
package org.zalrano.comic.module.mine;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.zalrano.comic.MainActivity;
import org.zalrano.comic.R;
import org.zalrano.comic.api.AuthApi;
import org.zalrano.comic.api.RequestHeaders;
import org.zalrano.comic.bean.auth.AuthBean;
import org.zalrano.comic.bean.user.AccountInfo;
import org.zalrano.comic.common.utils.SPUtil;
import org.zalrano.comic.module.login.LoginActivity;
import org.zalrano.comic.module.mine.activity.settting.SettingActivity;
import org.zalrano.comic.module.mine.activity.userprofile.UserProfileActivity;
import org.zalrano.comic.network.RxHttpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends MineTestBase {

    /**
     * The cast assumes the id belongs to a TextView; any other view type throws
     * ClassCastException.
     */
    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void logsInFromTheTabWhichThenShowsTheAccountAndOpensProfileAndSettings() {
        ActivityController<MainActivity> controller = openMineTab();
        MainActivity main = controller.get();
        // No loggedIn() call precedes this, so the tab starts logged out: the login entry shows
        // and the account panel is hidden.
        assertTrue(shown(main, R.id.tv_login));
        assertFalse(shown(main, R.id.ll_account_info));

        // The account is created on the server first, so the form logs into a real account; its
        // email is kept to compare with the profile screen later.
        String email = newAccount(PASSWORD);
        click(main, R.id.tv_login);
        // started also asserts that the tab's click launched LoginActivity, and it builds that
        // screen from the very intent the tab sent.
        LoginActivity login = started(main, LoginActivity.class);
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.tv_login);
        assertLoggedIn(login);
        // The login happens in another activity, so the tab is paused and resumed as it would be
        // on returning to it.
        controller.pause().resume();

        // The panel is waited for rather than asserted at once, because it appears only after the
        // account request is answered.
        awaitAccount(controller);
        assertFalse(shown(main, R.id.tv_login));
        // account() asks the server directly with the stored token, so the expected name and
        // friend code come from the server, not from the views.
        AccountInfo account = account();
        assertEquals(account.getProfile().getName(), text(main, R.id.tv_nickname));
        assertEquals(account.getProfile().getFriend_code(), text(main, R.id.tv_promote_code));

        click(main, R.id.iv_nav_edit);
        UserProfileActivity profile = started(main, UserProfileActivity.class);
        assertEquals(email, ((TextView) profile.findViewById(R.id.tv_email)).getText().toString());
        // getNextStartedActivity removes what it returns, so the profile intent is already
        // consumed and this call reads the settings launch.
        click(main, R.id.iv_nav_setting);
        started(main, SettingActivity.class);
    }

    @Test
    public void aStaleTokenLogsTheTabOut() {
        // The login is stored before the activity starts, so the tab opens with the account panel.
        loggedIn();
        ActivityController<MainActivity> controller = openMineTab();
        MainActivity main = awaitAccount(controller);

        // the login ends elsewhere (another device logs out): the next GET account answers 401
        RxHttpUtils.getSInstance().addHeaders(RequestHeaders.buildHeaders()).createSApi(AuthApi.class)
                .deleteAuth(token()).map(s -> "").blockingFirst();
        // On resume the tab asks for the account again with the revoked token; the test expects it
        // to fall back to the login entry.
        controller.pause().resume();
        assertTrue(idleUntil(() -> shown(main, R.id.tv_login)));
        assertFalse(shown(main, R.id.ll_account_info));
        // A null "authbean" shows that the stale login was removed from storage, not only hidden
        // in the view.
        assertNull(SPUtil.getInstance().getObject("authbean", AuthBean.class));

        // Without a login the same edit icon leads to LoginActivity instead of the profile.
        click(main, R.id.iv_nav_edit);
        started(main, LoginActivity.class);
    }

    @Test
    public void savesTheQrPictureAsAJpegInTheGalleryOnceStorageIsAllowed() throws IOException {
        MainActivity main = openMineTab().get();
        // Deleting the fixed path first makes the later exists and read checks prove that this run
        // wrote the file.
        File saved = new File(Environment.getExternalStorageDirectory(), "comi_qr.jpg");
        saved.delete();

        // Without storage permission the first click only requests it, so nothing is written yet.
        click(main, R.id.tv_save_qr);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertFalse(saved.exists());

        // the user allows it: Android grants the storage group and answers the request
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is followed by onRequestPermissionsResult with the recorded request code,
        // which is how the activity learns of the answer.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // 0xFF then 0xD8 is the JPEG start-of-image marker, so this checks the file's format, not
        // only its name.
        try (FileInputStream in = new FileInputStream(saved)) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        // The first insert recorded on the content resolver targets the external images table,
        // which puts the picture in the gallery.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(main.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(main.getString(R.string.share_qr), ShadowToast.getTextOfLatestToast());
    }
}
