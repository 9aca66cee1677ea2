/*
 * Runs the network calls behind the login screen and reports each outcome to the view.
 * requestCaptcha fetches a captcha from AccountApi and calls showCaptcha with it and true, or with
 * null and false on error. login sends the credentials as an HTTP Basic Authorization value to
 * AuthApi.createAuth, with an optional JSON captcha body, and forwards the result to
 * onLoginSuccess or onLoginError. Both requests use RxHttpUtils with headers from RequestHeaders
 * and get their threading from Transformer.switchSchedulers.
 */
package org.zalrano.comic.module.login;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.zalrano.comic.api.AccountApi;
import org.zalrano.comic.api.AuthApi;
import org.zalrano.comic.api.RequestHeaders;
import org.zalrano.comic.base.BasePresenterImpl;
import org.zalrano.comic.bean.auth.AuthBean;
import org.zalrano.comic.bean.auth.CaptchaBean;
import org.zalrano.comic.network.RxHttpUtils;
import org.zalrano.comic.network.bean.ErrorBean;
import org.zalrano.comic.network.observer.DataObserver;
import org.zalrano.comic.network.transformer.Transformer;

import com.orhanobut.logger.Logger;

public class LoginPresenterImpl extends BasePresenterImpl<LoginContract.LoginView>
        implements LoginContract.LoginPresenter{

    public LoginPresenterImpl(LoginContract.LoginView view) {
        super(view);
    }

    @Override
    public void requestCaptcha() {

        // Each call adds fresh headers from RequestHeaders.buildHeaders before creating the API.
        RxHttpUtils
                .getSInstance()
                .addHeaders(RequestHeaders.buildHeaders())
                .createSApi(AccountApi.class)
                .getCaptcha()
                .compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<CaptchaBean>() {
                    @Override
                    protected void onStart(Disposable d) {

                    }

                    @Override
                    protected void onSuccess(CaptchaBean data) {
                        onCaptchaReceived(data);
                    }

                    @Override
                    protected void onError(ErrorBean error) {
                        // On failure the view gets a null captcha with false, so showCaptcha only
                        // hides the image and stops requiring a code.
                        view.showCaptcha(null, false);
                    }

                    @Override
                    protected void onFinished() {

                    }

                    protected void onCaptchaReceived(CaptchaBean captcha) {
                        view.showCaptcha(captcha, true);
                    }
                });
    }

    @Override
    public void login(String username, String password, String captcha) {
        String authString = "Basic " + Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
        RequestBody body;
        // A non-empty captcha, already joined as key,code by the activity, is sent as {"captcha":
        // value}; otherwise the body is an empty string with the JSON media type.
        if (!TextUtils.isEmpty(captcha)) {
            JsonObject json = new JsonObject();
            json.addProperty("captcha", captcha);
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                    , json.toString());
            Logger.d("captcha=" + json.toString());
        } else {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                    , "");
        }

        RxHttpUtils.
                getSInstance()
                .addHeaders(RequestHeaders.buildHeaders())
                .createSApi(AuthApi.class)
                .createAuth(authString, body)
                .compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<AuthBean>() {
                    @Override
                    protected void onStart(Disposable d) {

                    }

                    @Override
                    protected void onSuccess(AuthBean data) {
                        onAuthReceived(data);
                    }

                    @Override
                    protected void onError(ErrorBean error) {
                        // Every error goes to the view unchanged, and the view decides from its
                        // error code whether to ask for a captcha.
                        view.onLoginError(error);
                    }

                    @Override
                    protected void onFinished() {

                    }

                    protected void onAuthReceived(AuthBean auth) {
                        view.onLoginSuccess(auth);
                    }
                });
    }
}
