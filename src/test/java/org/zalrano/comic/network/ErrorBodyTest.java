/*
 * Checks that an error answer from the auth API reaches DataObserver.onError as an ErrorBean
 * carrying its code, its message and its per-field errors. login() clears the shared error field,
 * sends a request with the given Authorization header and JSON body, and waits until onError fills
 * the field. So the calls run strictly one after another, and a request that succeeded would fail
 * the wait.
 */
package org.zalrano.comic.network;

import android.util.Base64;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.zalrano.comic.AppTestBase;
import org.zalrano.comic.api.AuthApi;
import org.zalrano.comic.api.RequestHeaders;
import org.zalrano.comic.bean.auth.AuthBean;
import org.zalrano.comic.network.bean.ErrorBean;
import org.zalrano.comic.network.observer.DataObserver;
import org.zalrano.comic.network.transformer.Transformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ErrorBodyTest extends AppTestBase {

    private ErrorBean error;

    @Test
    public void errorBodyReachesTheDataObserverWithItsFieldMessages() {
        // A new address for every run, so failures left by earlier runs don't add to the count
        // that brings the captcha.
        String email = "nobody" + System.nanoTime() + "@example.com";
        // Basic credentials are the Base64 of email:password; NO_WRAP keeps the header value free
        // of line breaks.
        String basic = "Basic " + Base64.encodeToString((email + ":wrong").getBytes(), Base64.NO_WRAP);
        login(basic, "");
        assertEquals(401, error.getErrorCode());
        assertEquals("The email or password is incorrect.", error.getMessage());

        login(basic, "");
        login(basic, "");
        // Three failures: the server now wants a captcha and answers a wrong one with 422.
        login(basic, "{\"captcha\":\"nokey,ABCD\"}");
        assertEquals(422, error.getErrorCode());
        // The 422 body holds messages keyed by field name, each field with a list of them.
        Map<String, List<String>> errors = error.getErrors();
        assertEquals("The captcha is incorrect.", errors.get("captcha").get(0));
    }

    private void login(String authorization, String body) {
        error = null;
        RxHttpUtils.getSInstance()
                .addHeaders(RequestHeaders.buildHeaders())
                .createSApi(AuthApi.class)
                .createAuth(authorization, RequestBody.create(MediaType.parse("application/json"), body))
                .compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<AuthBean>() {
                    @Override
                    protected void onStart(Disposable d) {
                    }

                    @Override
                    protected void onSuccess(AuthBean data) {
                    }

                    @Override
                    protected void onError(ErrorBean errorBean) {
                        error = errorBean;
                    }

                    @Override
                    protected void onFinished() {
                    }
                });
        assertTrue(idleUntil(() -> error != null));
    }
}
