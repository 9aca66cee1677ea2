/*
 * Shared helpers for the mine tests: they start MainActivity and the screens it opens the way the
 * app does, read the login the app stored, and call the app's AccountApi directly. The API calls
 * prepare or check server state. Activity helpers return the controller or activity, so a test can
 * pause and resume it or read its views. API helpers block on the first emission, so each call has
 * finished before the test goes on. Everything depends on the "authbean" entry in SPUtil: token()
 * and every authenticated call read it, so a login must exist before they run.
 */
package org.zalrano.comic.module.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.zalrano.comic.MainActivity;
import org.zalrano.comic.R;
import org.zalrano.comic.api.AccountApi;
import org.zalrano.comic.api.RequestHeaders;
import org.zalrano.comic.bean.auth.AuthBean;
import org.zalrano.comic.bean.auth.CaptchaBean;
import org.zalrano.comic.bean.user.AccountInfo;
import org.zalrano.comic.common.utils.SPUtil;
import org.zalrano.comic.module.login.AuthTestBase;
import org.zalrano.comic.module.mine.activity.userprofile.UserProfileActivity;
import org.zalrano.comic.network.RxHttpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab and the screens it opens, as the app starts them, against stubs/server. */
public abstract class MineTestBase extends AuthTestBase {

    /**
     * Joins token type and access token with one space; for example, type "T" and token "x" give
     * "T x". With no stored login, auth is null and this throws NullPointerException.
     */
    static String token() {
        AuthBean auth = SPUtil.getInstance().getObject("authbean", AuthBean.class);
        return auth.getToken_type() + " " + auth.getAccess_token();
    }

    /**
     * Builds the API with the app's standard headers on every call, so tests go through the same
     * client setup as the screens.
     */
    static AccountApi api() {
        return RxHttpUtils.getSInstance().addHeaders(RequestHeaders.buildHeaders()).createSApi(AccountApi.class);
    }

    /** The logged-in account as the server has it now. */
    static AccountInfo account() {
        // blockingFirst waits for the answer and rethrows a failed request, so errors surface here
        // instead of as a null account.
        return api().getAccount(token()).blockingFirst().getData();
    }

    static RequestBody json(JsonObject body) {
        return RequestBody.create(MediaType.parse("application/json"), body.toString());
    }

    /** Confirms the logged-in account's email with the app's AccountApi, outside the screens. */
    static void confirmEmail(String email) {
        // Each of the two requests gets a captcha fetched just before it, sent as key and answer
        // joined by a comma.
        JsonObject body = new JsonObject();
        CaptchaBean captcha = api().getCaptcha().blockingFirst().getData();
        body.addProperty("captcha", captcha.getKey() + "," + answer(captcha));
        api().sendEmailConfirmationNotification(token(), json(body)).blockingFirst();
        captcha = api().getCaptcha().blockingFirst().getData();
        // The property name is reused, so JsonObject replaces the first captcha with the new one
        // while the mailed code is added beside it.
        body.addProperty("captcha", captcha.getKey() + "," + answer(captcha));
        // lastCode can only return the code once the notification request above has completed, so
        // the order of the two calls matters.
        body.addProperty("authentication_code", server.lastCode(email));
        api().sendEmailConfirmation(token(), json(body)).blockingFirst();
    }

    /** MainActivity as the app starts, switched to the mine tab. */
    static ActivityController<MainActivity> openMineTab() {
        // setup() runs create, start, resume and visible, so the tab click lands on a live layout.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_mine).performClick();
        return main;
    }

    /**
     * The id must be in the activity's current layout; otherwise findViewById returns null and
     * this throws NullPointerException.
     */
    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits for the tab's account panel, as a logged-in start shows it. */
    static MainActivity awaitAccount(ActivityController<MainActivity> main) {
        // Fails the test, instead of returning, if the panel never appears.
        assertTrue(idleUntil(() -> shown(main.get(), R.id.ll_account_info)));
        return main.get();
    }

    /** The screen the app started last from `from`, built from the app's own intent. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        // The intent is removed from the queue, so successive calls read launches in order and
        // each only once. If nothing was started, the null intent makes this throw.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the same intent keeps its extras, so the screen receives what the app
        // passed to it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The profile screen as the tab's edit icon opens it for the logged-in account. */
    static UserProfileActivity openProfile() {
        MainActivity main = awaitAccount(openMineTab());
        click(main, R.id.iv_nav_edit);
        return started(main, UserProfileActivity.class);
    }

    /** Types into and clicks views of the dialog shown last. */
    static Dialog dialog() {
        // Returns the dialog shown last in the whole application, not one tied to a given
        // activity.
        return ShadowDialog.getLatestDialog();
    }

    static void typeIn(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }
}
