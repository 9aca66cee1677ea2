/*
 * Tests ResetPasswordActivity's two steps. Step one sends the email and a captcha so the server
 * creates a code; step two sends that code, the new password and a second captcha. Each step has
 * its own captcha field, read by name through AuthTestBase.awaitCaptcha. The first test goes from
 * step two back to step one and through again, then checks the old and new passwords at login. The
 * second lets the first captcha fail to load.
 */
package org.zalrano.comic.module.login;

import android.view.View;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.zalrano.comic.R;
import org.zalrano.comic.bean.auth.CaptchaBean;
import org.zalrano.comic.module.home.HomeFragmentTest;
import org.zalrano.comic.module.resetpassword.ResetPasswordActivity;
import org.zalrano.comic.network.RxHttpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResetPasswordActivityTest extends AuthTestBase {

    @Test
    public void resetsWithTheMailedCodeAndCancelGoesBackToStepOne() {
        String email = newAccount("secret1");
        LoginActivity login = openLogin();
        click(login, R.id.tv_forget_password);
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        CaptchaBean step1 = awaitCaptcha(reset, "captchaStep1", null);
        type(reset, R.id.et_email, email);
        type(reset, R.id.et_captcha_step1, answer(step1));
        click(reset, R.id.tv_ok);
        // A successful step one loads the step-two captcha, hides the email panel and shows the
        // change-password panel.
        CaptchaBean step2 = awaitCaptcha(reset, "captchaStep2", null);
        assertEquals(View.GONE, reset.findViewById(R.id.ll_input_email).getVisibility());
        assertEquals(View.VISIBLE, reset.findViewById(R.id.ll_change_password).getVisibility());

        // Cancel on step 2 shows step 1 again, whose picture was not released by step 2's load.
        click(reset, R.id.tv_cancel);
        assertEquals(View.VISIBLE, reset.findViewById(R.id.ll_input_email).getVisibility());
        assertEquals(View.GONE, reset.findViewById(R.id.ll_change_password).getVisibility());
        // The step-one picture must still be usable, and a new step-one captcha loads, so the
        // answer typed next is for that new one.
        assertFalse(picture(reset, R.id.iv_capture_step1).isRecycled());
        step1 = awaitCaptcha(reset, "captchaStep1", step1);
        type(reset, R.id.et_captcha_step1, answer(step1));
        click(reset, R.id.tv_ok);
        // Passing step one again gives step two a new captcha, and the server stores the latest
        // code for the email.
        step2 = awaitCaptcha(reset, "captchaStep2", step2);

        // server.lastCode returns the latest code the server created for this email.
        String code = server.lastCode(email);
        assertNotNull(code);
        type(reset, R.id.et_confirm_code, code);
        type(reset, R.id.et_new_password, "secret9");
        type(reset, R.id.et_confirm_password, "secret9");
        type(reset, R.id.et_captcha_step2, answer(step2));
        click(reset, R.id.tv_ok);
        // A successful reset closes the screen.
        assertTrue(idleUntil(reset::isFinishing));

        // Back in login: the old password no longer works, the new one does.
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, "secret1");
        click(login, R.id.tv_login);
        // The old password is now refused with the usual bad-login message.
        awaitToast(BAD_LOGIN);
        type(login, R.id.et_password, "secret9");
        click(login, R.id.tv_login);
        assertLoggedIn(login);
    }

    @Test
    public void aCaptchaThatFailedToLoadLetsTheServerRefuseTheCode() throws IOException {
        String email = newAccount("secret1");
        RxHttpUtils.getInstance().setBaseUrl(HomeFragmentTest.closedPortUrl());
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // The closed port makes the step-one captcha load fail; idleFor lets the failure land
        // before the URL is restored.
        idleFor(1000);
        RxHttpUtils.getInstance().setBaseUrl(server.url());
        type(reset, R.id.et_email, email);
        type(reset, R.id.et_captcha_step1, "abcd");
        click(reset, R.id.tv_ok);
        // With no captcha loaded, the server refuses the guessed answer.
        awaitToast("The captcha is incorrect.\n");
    }
}
