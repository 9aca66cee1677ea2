/*
 * Tests RegisterActivity as started from LoginActivity. Server refusals appear as one toast that
 * joins the field messages, each ending in a newline. A successful registration closes the screen,
 * and LoginActivity then fills in the email and logs the account in when it receives the result. A
 * second test lets the captcha fail to load and checks that the server still refuses a guessed
 * answer.
 */
package org.zalrano.comic.module.login;

import android.view.View;
import android.widget.EditText;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.zalrano.comic.R;
import org.zalrano.comic.bean.auth.CaptchaBean;
import org.zalrano.comic.module.home.HomeFragmentTest;
import org.zalrano.comic.module.register.RegisterActivity;
import org.zalrano.comic.network.RxHttpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AuthTestBase {

    @Test
    public void registersFromLoginWhichThenLogsTheNewAccountIn() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_register);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
        // The screen loads a captcha as it starts and shows its picture.
        CaptchaBean first = awaitCaptcha(register, "captcha", null);
        assertEquals(View.VISIBLE, register.findViewById(R.id.iv_capture).getVisibility());
        assertNotNull(picture(register, R.id.iv_capture));

        // A taken email and a wrong captcha: the server's field messages.
        type(register, R.id.et_email, "reader@example.com");
        type(register, R.id.et_password, "secret1");
        type(register, R.id.et_confirm_password, "secret1");
        type(register, R.id.et_captcha, "?");
        click(register, R.id.tv_register);
        awaitToast("The email has already been taken.\nThe captcha is incorrect.\n");

        // Reloading brings a new captcha that is then answered correctly, which leaves only the
        // email error.
        click(register, R.id.tv_reload_capture);
        type(register, R.id.et_captcha, answer(awaitCaptcha(register, "captcha", first)));
        click(register, R.id.tv_register);
        awaitToast("The email has already been taken.\n");

        // The captcha answer still shown is good until a request with it succeeds.
        String email = newEmail();
        // Only the email changes here, and the captcha answer already in the field is accepted.
        type(register, R.id.et_email, email);
        click(register, R.id.tv_register);
        awaitToast(register.getString(R.string.register_success));
        assertTrue(register.isFinishing());

        // Back in login, as Android hands the result back: the new account logs in by itself.
        shadowOf(login).receiveResult(started.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(email, ((EditText) login.findViewById(R.id.et_email)).getText().toString());
        assertLoggedIn(login);
    }

    @Test
    public void aCaptchaThatFailedToLoadLetsTheServerRefuseTheRegistration() throws IOException {
        // The URL is switched before the activity is built, so its captcha request fails; idleFor
        // lets the failure land before the URL is restored.
        RxHttpUtils.getInstance().setBaseUrl(HomeFragmentTest.closedPortUrl());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        idleFor(1000);
        RxHttpUtils.getInstance().setBaseUrl(server.url());
        type(register, R.id.et_email, newEmail());
        type(register, R.id.et_password, "secret1");
        type(register, R.id.et_confirm_password, "secret1");
        // No captcha was ever loaded, so the server refuses the guessed answer.
        type(register, R.id.et_captcha, "abcd");
        click(register, R.id.tv_register);
        awaitToast("The captcha is incorrect.\n");
    }
}
