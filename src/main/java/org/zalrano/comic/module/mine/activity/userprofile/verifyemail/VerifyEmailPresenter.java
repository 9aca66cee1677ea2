/*
 * Carries out the four server calls of the email verification screen and reports each outcome to
 * the view. Every call adds the shared request headers, gets AccountApi from RxHttpUtils, applies
 * Transformer.switchSchedulers and subscribes; the three account calls first wrap their arguments
 * in a JSON body. On success the view gets a null ErrorBean and true; on failure it gets the
 * ErrorBean and false, so a view may read the bean only when the flag is false. This class adds no
 * fields, and its requests are independent of each other.
 */
package org.zalrano.comic.module.mine.activity.userprofile.verifyemail;

import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.zalrano.comic.api.AccountApi;
import org.zalrano.comic.api.RequestHeaders;
import org.zalrano.comic.base.BasePresenterImpl;
import org.zalrano.comic.bean.auth.CaptchaBean;
import org.zalrano.comic.network.RxHttpUtils;
import org.zalrano.comic.network.bean.ErrorBean;
import org.zalrano.comic.network.observer.BaseObserver;
import org.zalrano.comic.network.observer.DataObserver;
import org.zalrano.comic.network.transformer.Transformer;

import io.reactivex.disposables.Disposable;

/**
 * 邮箱验证页presenter
 */
public class VerifyEmailPresenter extends BasePresenterImpl<VerifyEmailContract.View> implements VerifyEmailContract.Presenter {

    public VerifyEmailPresenter(VerifyEmailContract.View view) {
        super(view);
    }

    @Override
    public void loadCaptcha() {
        // Unlike the other calls, this one takes no authorization argument. The returned bean, a
        // key plus an image blob, goes to onCaptchaResult.
        RxHttpUtils.getSInstance().addHeaders(RequestHeaders.buildHeaders()).createSApi(AccountApi.class)
                .getCaptcha()
                .compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver() {

                    @Override
                    protected void onStart(Disposable d) {

                    }

                    @Override
                    protected void onFinished() {

                    }

                    @Override
                    protected void onSuccess(Object o) {
                        // The emitted object is cast to CaptchaBean, so getCaptcha must emit that
                        // type.
                        handleCaptcha((CaptchaBean) o);
                    }

                    @Override
                    protected void onError(ErrorBean errorBean) {
                        // A failure passes no bean; the view then hides the current step's captcha
                        // image.
                        view.onCaptchaResult(null, false);
                    }

                    protected void handleCaptcha(CaptchaBean captchaBean) {
                        view.onCaptchaResult(captchaBean, true);
                    }
                });
    }

    @Override
    public void requestVerifyEmail(String authorization, String authCode, String captcha) {
        // authCode goes under authentication_code, and the captcha string is sent as given,
        // already in key,text form.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("authentication_code", authCode);
        jsonObject.addProperty("captcha", captcha);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // The authorization string is passed per call, separately from the headers built by
        // buildHeaders.
        RxHttpUtils.getSInstance().addHeaders(RequestHeaders.buildHeaders()).createSApi(AccountApi.class)
                .sendEmailConfirmation(authorization, requestBody)
                .map(result -> result == null ? "" : result)
                .compose(Transformer.switchSchedulers())
                .subscribe(new BaseObserver() {
                    @Override
                    public void doOnSubscriber(Disposable d) {

                    }

                    @Override
                    public void doOnNext(Object o) {
                        // The response content is not examined: any emitted item counts as
                        // success. The map above turns a null result into "", so the String cast
                        // has a value.
                        handleResult((String) o);
                    }

                    public void handleResult(String response) {
                        view.onVerifyResult(null, true);
                    }

                    @Override
                    public void doOnCompleted() {

                    }

                    @Override
                    public void doOnError(ErrorBean errorBean) {
                        // The ErrorBean carries the code the view compares with 422.
                        view.onVerifyResult(errorBean, false);
                    }
                });
    }

    @Override
    public void requestResendEmail(String authorization, String captcha) {
        // Only the captcha goes in the body.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("captcha", captcha);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        RxHttpUtils.getSInstance().addHeaders(RequestHeaders.buildHeaders()).createSApi(AccountApi.class)
                .sendEmailConfirmationNotification(authorization, requestBody)
                .map(result -> result == null ? "" : result)
                .compose(Transformer.switchSchedulers())
                .subscribe(new BaseObserver() {
                    @Override
                    public void doOnSubscriber(Disposable d) {

                    }

                    @Override
                    public void doOnNext(Object o) {
                        handleResult((String) o);
                    }

                    public void handleResult(String response) {
                        view.onResendResult(null, true);
                    }

                    @Override
                    public void doOnCompleted() {

                    }

                    @Override
                    public void doOnError(ErrorBean errorBean) {
                        view.onResendResult(errorBean, false);
                    }
                });
    }

    @Override
    public void requestChangeEmail(String authorization, String email, String password, String captcha) {
        // The body holds captcha, password and email as the activity passed them, already trimmed
        // and checked there.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("captcha", captcha);
        jsonObject.addProperty("password", password);
        jsonObject.addProperty("email", email);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        RxHttpUtils.getSInstance().addHeaders(RequestHeaders.buildHeaders()).createSApi(AccountApi.class)
                .updateEmail(authorization, requestBody)
                .map(result -> result == null ? "" : result)
                .compose(Transformer.switchSchedulers())
                .subscribe(new BaseObserver() {
                    @Override
                    public void doOnSubscriber(Disposable d) {

                    }

                    @Override
                    public void doOnNext(Object o) {
                        handleResult((String) o);
                    }

                    public void handleResult(String response) {
                        // Reports success only; the view itself updates the shown address from its
                        // input field.
                        view.onChangeEmailResult(null, true);
                    }

                    @Override
                    public void doOnCompleted() {

                    }

                    @Override
                    public void doOnError(ErrorBean errorBean) {
                        view.onChangeEmailResult(errorBean, false);
                    }
                });
    }


}
