/*
 * Exercises LoginActivity against the server: a wrong password followed by the right one, the
 * captcha demanded after repeated failures, and the local field checks on the login, register and
 * reset password screens. Each screen is driven through AuthTestBase's type and click helpers, and
 * results are read from toasts, view visibility and the activity's captcha field.
 */
package org.zalrano.comic.module.login;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.zalrano.comic.R;
import org.zalrano.comic.bean.auth.CaptchaBean;
import org.zalrano.comic.module.register.RegisterActivity;
import org.zalrano.comic.module.resetpassword.ResetPasswordActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AuthTestBase {

    @Test
    public void logsInAfterTheServersMessageForAWrongPassword() {
        // A fresh account for each test keeps other tests' failed attempts from counting here.
        String email = newAccount("secret1");
        LoginActivity login = openLogin();
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, "wrong1");
        click(login, R.id.tv_login);
        awaitToast(BAD_LOGIN);
        // A failed login leaves the screen open for another try.
        assertFalse(login.isFinishing());

        type(login, R.id.et_password, "secret1");
        click(login, R.id.tv_login);
        assertLoggedIn(login);
    }

    @Test
    public void repeatedFailuresBringACaptchaThatReloadsAndIsRequired() {
        String email = newAccount("secret1");
        LoginActivity login = openLogin();
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, "wrong1");
        // Three wrong attempts each get only the plain bad-login message, and the captcha row
        // stays hidden.
        for (int i = 0; i < 3; i++) {
            click(login, R.id.tv_login);
            awaitToast(BAD_LOGIN);
        }
        assertEquals(View.GONE, login.findViewById(R.id.ll_verify_code).getVisibility());

        // The fourth attempt is refused for lack of a captcha, and the screen then loads one into
        // its captcha field and shows the row.
        click(login, R.id.tv_login);
        awaitToast("Too many failed attempts: captcha required.");
        CaptchaBean first = awaitCaptcha(login, "captcha", null);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_verify_code).getVisibility());
        assertNotNull(((ImageView) login.findViewById(R.id.iv_capture)).getDrawable());

        type(login, R.id.et_password, "secret1");
        // With the right password but an empty captcha field, the login is refused locally before
        // any request.
        expectToast(login, R.id.tv_login, R.string.register_captcha_required);

        click(login, R.id.tv_reload_capture);
        CaptchaBean second = awaitCaptcha(login, "captcha", first);
        // Reloading must fetch a captcha with a new key.
        assertNotEquals(first.getKey(), second.getKey());

        type(login, R.id.et_verifycode, "?");
        click(login, R.id.tv_login);
        awaitToast("The captcha is incorrect.");
        // After a wrong answer the screen loads a fresh captcha, so the answer typed next has to
        // be for the third one.
        CaptchaBean third = awaitCaptcha(login, "captcha", second);

        type(login, R.id.et_verifycode, answer(third));
        click(login, R.id.tv_login);
        assertLoggedIn(login);
    }

    @Test
    public void eachCheckShowsItsMessage() {
        LoginActivity login = openLogin();
        // The checks run in order (empty email, bad format, empty password), and each step fixes
        // one field to reach the next check.
        expectToast(login, R.id.tv_login, R.string.register_email_required);
        type(login, R.id.et_email, "reader");
        expectToast(login, R.id.tv_login, R.string.register_wrong_email_format);
        type(login, R.id.et_email, "reader@example.com");
        expectToast(login, R.id.tv_login, R.string.register_password_required);

        click(login, R.id.tv_register);
        // Register is started for a result, so its Intent comes from
        // getNextStartedActivityForResult.
        Activity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        expectToast(register, R.id.tv_register, R.string.register_email_required);
        type(register, R.id.et_email, "x@");
        expectToast(register, R.id.tv_register, R.string.register_wrong_email_format);
        type(register, R.id.et_email, newEmail());
        expectToast(register, R.id.tv_register, R.string.register_password_required);
        type(register, R.id.et_password, "abc");
        // "abc" breaks the password rules; the confirm field is then checked both when empty and
        // when it differs.
        expectToast(register, R.id.tv_register, R.string.register_password_rules);
        type(register, R.id.et_password, "secret1");
        expectToast(register, R.id.tv_register, R.string.register_password_not_match);
        type(register, R.id.et_confirm_password, "secret2");
        expectToast(register, R.id.tv_register, R.string.register_password_not_match);
        type(register, R.id.et_confirm_password, "secret1");
        expectToast(register, R.id.tv_register, R.string.register_captcha_required);

        // Forgot password is started plainly, not for a result, so it is fetched with
        // getNextStartedActivity.
        click(login, R.id.tv_forget_password);
        Activity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        expectToast(reset, R.id.tv_ok, R.string.register_email_required);
        type(reset, R.id.et_email, "x");
        expectToast(reset, R.id.tv_ok, R.string.register_wrong_email_format);
        type(reset, R.id.et_email, "reader@example.com");
        expectToast(reset, R.id.tv_ok, R.string.register_captcha_required);
    }
}
