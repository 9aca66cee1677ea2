/*
 * Sends the three reset-password network calls and turns each outcome into one view callback.
 * requestCaptcha fetches a captcha record. sendAuthCode posts the email and captcha. resetPassword
 * posts those plus the new password and the authentication code. Every call builds a fresh request
 * through RxHttpUtils with the common headers, passes it through Transformer.switchSchedulers, and
 * reports either success with a null error or failure with the ErrorBean. The calls share no state
 * beyond the view.
 */
package org.zalrano.comic.module.resetpassword;

import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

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

public class ResetPasswordPresenter extends BasePresenterImpl<ResetPasswordContract.ResetPasswordView> implements ResetPasswordContract.Presenter {

    public ResetPasswordPresenter(ResetPasswordContract.ResetPasswordView view) {
        super(view);
    }

    @Override
    public void requestCaptcha() {
        RxHttpUtils.getSInstance()
                .addHeaders(RequestHeaders.buildHeaders())
                .createSApi(AccountApi.class)
                .getCaptcha()
                .compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver() {
                    @Override
                    protected void onSuccess(Object data) {
                        // The payload is cast to CaptchaBean before it is handed to the view with
                        // true.
                        handleCaptcha((CaptchaBean)data);
                    }

                    @Override
                    protected void onError(ErrorBean error) {
                        // Failure passes a null bean with false, so the view must check the flag
                        // before reading the captcha.
                        view.showCaptcha(null, false);
                    }

                    @Override
                    protected void onStart(Disposable disposable) {

                    }

                    @Override
                    protected void onFinished() {

                    }

                    protected void handleCaptcha(CaptchaBean captchaBean) {
                        view.showCaptcha(captchaBean, true);
                    }
                });
    }
    @Override
    public void sendAuthCode(String email, String captcha) {
        // The body is a JSON object with the keys email and captcha. Gson stores a null argument
        // as a JSON null rather than dropping the key.
        JsonObject json = new JsonObject();
        json.addProperty("email", email);
        json.addProperty("captcha", captcha);
        // Sent as application/json with a UTF-8 charset.
        RequestBody requestBody
                = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        RxHttpUtils.getSInstance()
                .addHeaders(RequestHeaders.buildHeaders())
                .createSApi(AccountApi.class)
                .sendPasswordResetNotification(requestBody)
                .map(response -> {
                    // A null response becomes an empty string; doOnNext then casts the mapped
                    // value to String.
                    if(response == null)
                        return "";
                    else
                        return response;
                })
                .compose(Transformer.switchSchedulers())
                .subscribe(new BaseObserver() {

                    @Override
                    public void doOnNext(Object o) {
                        // The value itself is not inspected: any emitted item counts as success.
                        handleResponse((String)o);
                    }

                    @Override
                    public void doOnSubscriber(Disposable d) {

                    }

                    @Override
                    public void doOnError(ErrorBean error) {
                        // Server or network errors arrive as an ErrorBean and go to the view with
                        // false.
                        view.onSendAuthCodeResult(error, false);
                    }

                    @Override
                    public void doOnCompleted() {

                    }

                    public void handleResponse(String response){
                        // The response argument is ignored; success is reported with a null error.
                        view.onSendAuthCodeResult(null, true);
                    }
                });
    }

    @Override
    public void resetPassword(String authCode, String email, String newPassword, String captcha) {
        // Same body shape as sendAuthCode plus password and authentication_code. The parameter
        // order, with authCode first, differs from the order the keys are added.
        JsonObject json = new JsonObject();
        json.addProperty("email", email);
        json.addProperty("password", newPassword);
        json.addProperty("captcha", captcha);
        json.addProperty("authentication_code", authCode);
        RequestBody requestBody
                = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        RxHttpUtils.getSInstance()
                .addHeaders(RequestHeaders.buildHeaders())
                .createSApi(AccountApi.class)
                .resetPassword(requestBody)
                .map(response -> {
                    if(response == null)
                        return "";
                    else
                        return response;
                })
                .compose(Transformer.switchSchedulers())
                .subscribe(new BaseObserver() {

                    @Override
                    public void doOnNext(Object o) {
                        handleResponse((String)o);
                    }

                    @Override
                    public void doOnSubscriber(Disposable d) {

                    }

                    @Override
                    public void doOnError(ErrorBean error) {
                        // Failure forwards the ErrorBean with false, as in sendAuthCode.
                        view.onResetPasswordResult(error, false);
                    }

                    @Override
                    public void doOnCompleted() {

                    }

                    public void handleResponse(String response){
                        // The response text is ignored here too; success carries a null error.
                        view.onResetPasswordResult(null, true);
                    }
                });
    }
}
