/*
 * Shared setup for the account screens' tests: each test starts logged out, builds accounts
 * directly through AccountApi and drives the activities by typing into fields and clicking. click
 * resets the toast record and runs the main looper, so awaitToast and expectToast see only the
 * toast that click produced. Captcha fields are read from the activity by reflection, and their
 * answers are looked up from the test server by key. assertLoggedIn checks the login screen's
 * result and confirms the saved token with the server.
 */
package org.zalrano.comic.module.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.zalrano.comic.AppTestBase;
import org.zalrano.comic.R;
import org.zalrano.comic.api.AccountApi;
import org.zalrano.comic.api.AuthApi;
import org.zalrano.comic.api.RequestHeaders;
import org.zalrano.comic.bean.auth.AuthBean;
import org.zalrano.comic.bean.auth.CaptchaBean;
import org.zalrano.comic.common.utils.SPUtil;
import org.zalrano.comic.network.RxHttpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the login, register and reset password screens, run against stubs/server. */
public abstract class AuthTestBase extends AppTestBase {

    /**
     * The server's message for a wrong email or password, as toasted by the login screen.
     */
    static final String BAD_LOGIN = "The email or password is incorrect.";

    @Before
    public void forgetLogin() {
        // Removes the AuthBean saved under "authbean" so no login carries over between tests;
        // assertLoggedIn reads the same key.
        SPUtil.getInstance().remove("authbean", true);
    }

    protected static final String PASSWORD = "secret9";

    /** A new account logged in through the app's login screen; returns its email. */
    protected static String loggedIn() {
        // The account is made outside the UI and then logged in through LoginActivity, so the
        // saved token comes from the app's own login path.
        String email = newAccount(PASSWORD);
        LoginActivity login = openLogin();
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.tv_login);
        assertLoggedIn(login);
        return email;
    }

    protected static String newEmail() {
        // nanoTime makes each address distinct within a run, so new accounts do not collide with
        // an email already taken.
        return "u" + System.nanoTime() + "@example.com";
    }

    /** A new account made with the app's AccountApi, outside the screens; returns its email. */
    protected static String newAccount(String password) {
        AccountApi api = RxHttpUtils.getSInstance().addHeaders(RequestHeaders.buildHeaders()).createSApi(AccountApi.class);
        // Account creation needs a captcha, so one is fetched first; its answer is looked up on
        // the server by key and sent as "key,answer".
        CaptchaBean captcha = api.getCaptcha().blockingFirst().getData();
        JsonObject body = new JsonObject();
        body.addProperty("email", newEmail());
        body.addProperty("password", password);
        body.addProperty("captcha", captcha.getKey() + "," + server.captchaAnswer(captcha.getKey()));
        // blockingFirst waits for the account to exist before its email is returned.
        api.createAccount(RequestBody.create(MediaType.parse("application/json"), body.toString())).blockingFirst();
        return body.get("email").getAsString();
    }

    /** LoginActivity as the app starts it: an Intent to the activity. */
    protected static LoginActivity openLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks with no toast shown yet, then idles so the debouncing listener takes clicks again. */
    protected static void click(Activity a, int id) {
        // Resetting first makes getTextOfLatestToast null unless this click produced a toast.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void awaitToast(String text) {
        // The expected text is passed as the assertion message, so a timeout names the toast it
        // was waiting for.
        assertTrue(text, idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Clicks and expects the toast of a local check. */
    protected static void expectToast(Activity a, int id, int message) {
        click(a, id);
        // The toast is read right after click's idle, which works for checks done locally without
        // a network round trip.
        assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
    }

    protected static CaptchaBean captcha(Activity a, String field) {
        try {
            // getDeclaredField looks only on the activity's own class, and any reflection error is
            // turned into an AssertionError.
            Field f = a.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return (CaptchaBean) f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the activity's captcha field holds a captcha other than old; returns it. */
    protected static CaptchaBean awaitCaptcha(Activity a, String field, CaptchaBean old) {
        // The comparison is by reference, so a reload must store a new CaptchaBean object; an old
        // value of null accepts any loaded captcha.
        assertTrue(idleUntil(() -> captcha(a, field) != null && captcha(a, field) != old));
        return captcha(a, field);
    }

    protected static String answer(CaptchaBean captcha) {
        return server.captchaAnswer(captcha.getKey());
    }

    protected static Bitmap picture(Activity a, int id) {
        // The casts fail if the ImageView does not hold a BitmapDrawable, for example before any
        // picture has loaded.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    /** The login screen closed with RESULT_OK and saved a token that the server accepts. */
    protected static void assertLoggedIn(LoginActivity login) {
        assertTrue(idleUntil(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        AuthBean auth = SPUtil.getInstance().getObject("authbean", AuthBean.class);
        // The token is sent as "type token" to AuthApi.getAuth, and matching access tokens show
        // the server accepts the saved one.
        AuthBean checked = RxHttpUtils.getSInstance().addHeaders(RequestHeaders.buildHeaders()).createSApi(AuthApi.class)
                .getAuth(auth.getToken_type() + " " + auth.getAccess_token()).blockingFirst().getData();
        assertEquals(auth.getAccess_token(), checked.getAccess_token());
    }
}
