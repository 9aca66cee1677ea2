/*
 * Tests the profile screen's avatar, nickname and inviter-code flows against the server. Pictures
 * are real JPEG bytes, fed in by answering the screen's own camera, gallery and crop intents. The
 * bytes are written to the EXTRA_OUTPUT location the screen chose. An upload is observed through
 * the screen's avatarId field, read by reflection, then compared with the account and with the
 * bytes the image server serves. Permission flows are replayed by granting in the application
 * shadow and then calling onRequestPermissionsResult with the recorded request. A valid save
 * finishes with RESULT_OK; a refused one leaves the screen open with a toast.
 */
package org.zalrano.comic.module.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.zalrano.comic.MainActivity;
import org.zalrano.comic.R;
import org.zalrano.comic.api.AuthApi;
import org.zalrano.comic.api.RequestHeaders;
import org.zalrano.comic.bean.user.AccountInfo;
import org.zalrano.comic.module.mine.activity.userprofile.UserProfileActivity;
import org.zalrano.comic.network.RxHttpUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserProfileActivityTest extends MineTestBase {

    /**
     * Encodes a 64x64 bitmap filled with one colour as JPEG at quality 90. The tests use different
     * colours so the camera, gallery and crop pictures are not the same bytes.
     */
    static byte[] jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * The field is looked up by name, so renaming it makes every caller fail with AssertionError
     * instead of a compile error. The tests treat a non-null value as a finished avatar upload.
     */
    static String avatarId(UserProfileActivity profile) {
        try {
            Field f = UserProfileActivity.class.getDeclaredField("avatarId");
            f.setAccessible(true);
            return (String) f.get(profile);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the picture popup and clicks one of its two choices. */
    static void pickFrom(UserProfileActivity profile, int choice) {
        // The choices live in a popup outside the activity's view tree, so they are found through
        // the latest PopupWindow the application shadow recorded.
        click(profile, R.id.rl_profile_photo);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(choice).performClick();
    }

    /** Answers the screen's request (camera or crop) as Android would: the picture in EXTRA_OUTPUT. */
    static void answerWithPicture(UserProfileActivity profile, String action, byte[] picture) throws IOException {
        // The next started intent is consumed and its action asserted, so calls must follow the
        // screen's own order: the camera or pick request first, then the crop.
        Intent request = shadowOf(profile).getNextStartedActivity();
        assertEquals(action, request.getAction());
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // output.getPath() names a file only for a file Uri; the picture is written where the
        // screen will look, and the result carries no data intent.
        Files.write(new File(output.getPath()).toPath(), picture);
        shadowOf(profile).receiveResult(request, Activity.RESULT_OK, null);
    }

    @Test
    public void galleryAvatarAndNicknameAreSavedAndTheTabShowsThem() throws IOException {
        loggedIn();
        ActivityController<MainActivity> controller = openMineTab();
        MainActivity main = awaitAccount(controller);
        click(main, R.id.iv_nav_edit);
        // peek keeps the intent queued for started, while the test holds on to it to send the
        // result back to the tab later.
        Intent opened = shadowOf(main).peekNextStartedActivity();
        UserProfileActivity profile = started(main, UserProfileActivity.class);

        // the gallery needs storage: asked first, then Android answers the request
        pickFrom(profile, R.id.tv_pick_photo);
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Only after the permission answer does the screen launch ACTION_PICK.
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery's answer is a file Uri in the screen's cache, holding blue JPEG bytes.
        File chosen = new File(profile.getCacheDir(), "chosen.jpg");
        Files.write(chosen.toPath(), jpeg(Color.BLUE));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));

        // The crop returns a different, green picture, so the byte comparison below proves that
        // the crop is uploaded rather than the gallery original.
        byte[] cropped = jpeg(Color.GREEN);
        answerWithPicture(profile, "com.android.camera.action.CROP", cropped);
        // The upload runs in the background; the wait ends when avatarId is set.
        assertTrue(idleUntil(() -> avatarId(profile) != null));

        type(profile, R.id.et_nick_name, "Gallery Reader");
        // Save sends the nickname with the uploaded avatar; a successful save finishes the screen
        // with RESULT_OK.
        click(profile, R.id.tv_save);
        assertTrue(idleUntil(profile::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        AccountInfo account = account();
        assertEquals("Gallery Reader", account.getProfile().getName());
        String avatar = account.getProfile().getAvatar().getId();
        // The server's avatar id must equal the one the screen kept, and the file at
        // "<imageServer>/<id>/l_1.webp" must hold exactly the cropped bytes.
        assertEquals(avatarId(profile), avatar);
        try (InputStream in = new URL(server.imageServer() + "/" + avatar + "/l_1.webp").openStream()) {
            assertArrayEquals(cropped, in.readAllBytes());
        }

        // The tab gets the profile's result, and its resume then reloads the account until the new
        // nickname shows.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, null);
        controller.pause().resume();
        assertTrue(idleUntil(() -> "Gallery Reader".equals(
                ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString())));
    }

    @Test
    public void aCameraAllowedWithoutStorageAsksNoMore() {
        loggedIn();
        UserProfileActivity profile = openProfile();
        pickFrom(profile, R.id.tv_take_photo);
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        // Only CAMERA is granted, and the results mark the second requested permission as denied;
        // assertSame then shows the screen recorded no further permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(profile).getLastRequestedPermission());
    }

    @Test
    public void cameraPhotoIsCroppedSizeCheckedAndUploaded() throws IOException {
        loggedIn();
        UserProfileActivity profile = openProfile();
        // All three are granted up front, so no permission request interrupts the camera flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // a crop over 4000000 bytes is refused before any upload
        pickFrom(profile, R.id.tv_take_photo);
        // The camera shot is answered first; the screen then starts the crop from it.
        answerWithPicture(profile, MediaStore.ACTION_IMAGE_CAPTURE, jpeg(Color.RED));
        byte[] small = jpeg(Color.YELLOW);
        // The toast record is cleared so the assert sees only this rejection.
        ShadowToast.reset();
        // copyOf pads the small JPEG with zeros to 4000001 bytes, one over the limit, so only the
        // size differs from the picture accepted below.
        answerWithPicture(profile, "com.android.camera.action.CROP", Arrays.copyOf(small, 4000001));
        assertEquals(profile.getString(R.string.tip_photo_file_size_limit), ShadowToast.getTextOfLatestToast());
        assertNull(avatarId(profile));

        pickFrom(profile, R.id.tv_take_photo);
        // The camera's EXTRA_OUTPUT is read before it is answered, so the test can check
        // afterwards that the screen deleted that temporary photo.
        Uri photo = shadowOf(profile).peekNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        answerWithPicture(profile, MediaStore.ACTION_IMAGE_CAPTURE, jpeg(Color.RED));
        answerWithPicture(profile, "com.android.camera.action.CROP", small);
        assertTrue(idleUntil(() -> avatarId(profile) != null));
        assertFalse(new File(photo.getPath()).exists());
    }

    @Test
    public void nicknameMustBe4To16CharactersOnceTrimmed() {
        loggedIn();
        UserProfileActivity profile = openProfile();
        // "abc" has 3 characters, "  abc  " trims to 3, and "abcdefghijklmnopq" has 17. Each is
        // refused with nick_name_error, and the screen stays open.
        for (String name : new String[]{"abc", "  abc  ", "abcdefghijklmnopq"}) {
            type(profile, R.id.et_nick_name, name);
            expectToast(profile, R.id.tv_save, R.string.nick_name_error);
            assertFalse(profile.isFinishing());
        }
        // "  abcd  " trims to 4 characters, the lower bound, and the server stores the trimmed
        // "abcd".
        type(profile, R.id.et_nick_name, "  abcd  ");
        click(profile, R.id.tv_save);
        assertTrue(idleUntil(profile::isFinishing));
        assertEquals("abcd", account().getProfile().getName());

        // a save the server refuses (the login ended) shows its message and stays
        UserProfileActivity stale = openProfile();
        RxHttpUtils.getSInstance().addHeaders(RequestHeaders.buildHeaders()).createSApi(AuthApi.class)
                .deleteAuth(token()).ignoreElements().blockingAwait();
        type(stale, R.id.et_nick_name, "abcde");
        click(stale, R.id.tv_save);
        // The server's refusal text is shown unchanged in the toast.
        assertTrue(idleUntil(() -> "Unauthenticated.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(stale.isFinishing());
    }

    @Test
    public void inviterCodeNeedsAConfirmedEmailThenIsAccepted() {
        String email = loggedIn();
        // Before the email is confirmed, tapping the inviter-code row only toasts
        // email_should_validate.
        expectToast(openProfile(), R.id.tv_inviter_code, R.string.email_should_validate);

        // The confirmation goes through the API, so only a profile opened afterwards is expected
        // to reflect it.
        confirmEmail(email);
        UserProfileActivity profile = openProfile();
        click(profile, R.id.tv_inviter_code);
        typeIn(dialog(), R.id.et_inviter_code, "FRND6789");
        dialog().findViewById(R.id.tv_positive_button).performClick();
        // An accepted code hides the inviter row, and the server then lists it as the account's
        // inviter.
        assertTrue(idleUntil(() -> !shown(profile, R.id.rl_inviter_code)));
        assertEquals("FRND6789", account().getInviter().getFriend_code());
    }

    @Test
    public void theInviterCodeMustFollowTheFriendCodeRuleAndExist() {
        String email = loggedIn();
        confirmEmail(email);
        UserProfileActivity profile = openProfile();
        click(profile, R.id.tv_inviter_code);
        Dialog dialog = dialog();
        // six or more of 2-9 and letters, without I or O
        for (String code : new String[]{"FRND6", "FRND1789", "FRNDI789", "FRNDO789"}) {
            typeIn(dialog, R.id.et_inviter_code, code);
            // The toast record is cleared before every click, so each pass checks only its own
            // toast.
            ShadowToast.reset();
            dialog.findViewById(R.id.tv_positive_button).performClick();
            assertEquals(profile.getString(R.string.error_friend_code), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        // "ZZZZ9999" passes the local rule and so reaches the server, whose refusal text is
        // toasted; the row stays visible and no inviter is stored.
        typeIn(dialog, R.id.et_inviter_code, "ZZZZ9999");
        dialog.findViewById(R.id.tv_positive_button).performClick();
        awaitToast("The friend code does not exist.\n");
        assertTrue(shown(profile, R.id.rl_inviter_code));
        assertNull(account().getInviter());
    }
}
