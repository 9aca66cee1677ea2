/*
 * Tests the two-step email verification screen opened from the profile. Step 1 sends or resends
 * the code behind a captcha, optionally with a changed email and the password; step 2 takes the
 * mailed code and its own captcha. The captchas are read by awaitCaptcha under the names
 * captchaStep1 and captchaStep2, with the earlier captcha passed in where a new one is expected.
 * The outcome is checked on the server and, after RESULT_OK is handed back, in the profile's email
 * status.
 */
package org.zalrano.comic.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.zalrano.comic.R;
import org.zalrano.comic.bean.auth.CaptchaBean;
import org.zalrano.comic.bean.user.AccountInfo;
import org.zalrano.comic.module.mine.activity.userprofile.UserProfileActivity;
import org.zalrano.comic.module.mine.activity.userprofile.verifyemail.VerifyEmailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VerifyEmailActivityTest extends MineTestBase {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Step 2: the mailed code and that step's captcha close the screen with RESULT_OK. */
    static void enterCode(VerifyEmailActivity verify, String email, CaptchaBean captcha) {
        // lastCode returns the code mailed to this address, so a step-1 request must already have
        // succeeded.
        type(verify, R.id.et_verify_code, server.lastCode(email));
        type(verify, R.id.et_captcha_step2, answer(captcha));
        click(verify, R.id.tv_ok);
        assertTrue(idleUntil(verify::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }

    @Test
    public void resentCodeVerifiesTheEmailAndTheProfileShowsItVerified() {
        String email = loggedIn();
        UserProfileActivity profile = openProfile();
        assertEquals(profile.getString(R.string.unverified), text(profile, R.id.tv_email_status));
        click(profile, R.id.rl_email);
        Intent opened = shadowOf(profile).peekNextStartedActivity();
        VerifyEmailActivity verify = started(profile, VerifyEmailActivity.class);
        assertEquals(email, text(verify, R.id.tv_email));
        // The screen shows the logged-in email and loads a step-1 captcha when it opens.
        CaptchaBean step1 = awaitCaptcha(verify, "captchaStep1", null);

        // on to step 2 and back: step 1 keeps its own picture and captcha
        click(verify, R.id.tv_ok);
        CaptchaBean step2 = awaitCaptcha(verify, "captchaStep2", null);
        click(verify, R.id.tv_cancel);
        assertTrue(shown(verify, R.id.ll_verify_email_step1));
        // Returning to step 1 must not recycle its captcha bitmap, since that picture is shown
        // again.
        assertFalse(picture(verify, R.id.iv_capture_step1).isRecycled());

        // The resend uses step 1's original captcha, which the server still accepts after the trip
        // to step 2 and back.
        click(verify, R.id.tv_resend_verify_code);
        type(verify, R.id.et_captcha_step1, answer(step1));
        click(verify, R.id.tv_ok);
        awaitToast(verify.getString(R.string.resend_confirm_email_success));
        // step2 is passed so the wait is for a captcha other than the one loaded before the
        // cancel.
        enterCode(verify, email, awaitCaptcha(verify, "captchaStep2", step2));
        assertTrue(account().isEmail_confirmed());

        // The profile learns of the verification only through this result, after which its status
        // reads verified.
        shadowOf(profile).receiveResult(opened, Activity.RESULT_OK, null);
        assertEquals(profile.getString(R.string.verified), text(profile, R.id.tv_email_status));
    }

    @Test
    public void changedEmailGetsTheCodeAndIsVerified() {
        loggedIn();
        UserProfileActivity profile = openProfile();
        click(profile, R.id.rl_email);
        VerifyEmailActivity verify = started(profile, VerifyEmailActivity.class);
        CaptchaBean first = awaitCaptcha(verify, "captchaStep1", null);

        click(verify, R.id.tv_change_email);
        assertTrue(shown(verify, R.id.ll_change_email));
        String newEmail = newEmail();
        type(verify, R.id.et_email, newEmail);
        // The server refuses the wrong password, and its message appears in the toast.
        type(verify, R.id.et_password, "wrong9");
        type(verify, R.id.et_captcha_step1, answer(first));
        click(verify, R.id.tv_ok);
        awaitToast("The password is incorrect.\n");

        // The used captcha is replaced before the retry, and the new one must differ from first.
        click(verify, R.id.tv_reload_capture_step1);
        CaptchaBean second = awaitCaptcha(verify, "captchaStep1", first);
        type(verify, R.id.et_password, PASSWORD);
        type(verify, R.id.et_captcha_step1, answer(second));
        click(verify, R.id.tv_ok);
        assertTrue(idleUntil(() -> shown(verify, R.id.ll_verify_email_step2)));
        // Step 2 shows the new address, and the code is then read for that address.
        assertEquals(newEmail, text(verify, R.id.tv_email));
        enterCode(verify, newEmail, awaitCaptcha(verify, "captchaStep2", null));

        AccountInfo account = account();
        assertEquals(newEmail, account.getEmail());
        assertTrue(account.isEmail_confirmed());
    }
}
