/*
 * Performs the sign-up network calls for the register view. Each call builds AccountApi through
 * RxHttpUtils with headers from RequestHeaders, composes Transformer.switchSchedulers(), and
 * reports to the view held by the base presenter. loadCaptcha passes the received CaptchaBean to
 * showCaptcha with ok true, or passes null and false on error. register posts a JSON body and
 * calls onRegisterResult(true) on success or showError on failure.
 */
package org.zalrano.comic.module.register;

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

import com.orhanobut.logger.Logger;

public class RegisterPresenterImpl extends BasePresenterImpl<RegisterContract.RegisterView>
        implements RegisterContract.RegisterPresenter{
    public RegisterPresenterImpl(RegisterContract.RegisterView view) {
        super(view);
    }

    @Override
    public void loadCaptcha() {
        RxHttpUtils
                .getSInstance()
                .addHeaders(RequestHeaders.buildHeaders())
                .createSApi(AccountApi.class)
                .getCaptcha()
                .compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver() {
                    @Override
                    protected void onSuccess(Object o) {
                        // DataObserver delivers an untyped Object, which is cast to CaptchaBean
                        // here; a different payload type would throw ClassCastException.
                        onCaptchaLoaded((CaptchaBean) o);
                    }

                    @Override
                    protected void onError(ErrorBean errorBean) {
                        // The view responds to this by hiding the captcha image.
                        view.showCaptcha(null, false);
                    }

                    @Override
                    protected void onStart(Disposable d) {

                    }

                    @Override
                    protected void onFinished() {

                    }

                    protected void onCaptchaLoaded(CaptchaBean captchaBean){
                        view.showCaptcha(captchaBean, true);
                    }

                });
    }

    @Override
    public void register(String email, String password, String captcha) {
        JsonObject jObj = new JsonObject();
        jObj.addProperty("email", email);
        jObj.addProperty("password", password);
        jObj.addProperty("captcha", captcha);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jObj.toString()
        );

        RxHttpUtils.getSInstance()
                .addHeaders(RequestHeaders.buildHeaders())
                .createSApi(AccountApi.class)
                .createAccount(requestBody)
                .map(s -> {
                    if(s == null){
                        s = "";
                    }
                    return s;
                })
                .compose(Transformer.switchSchedulers())
                .subscribe(new BaseObserver() {
                    @Override
                    public void doOnSubscriber(Disposable d) {

                    }

                    @Override
                    public void doOnNext(Object s) {
                        // The response string is passed on as a token, but onRegisterSuccess does
                        // not use it; it reports only success.
                        onRegisterSuccess((String) s);
                    }

                    @Override
                    public void doOnError(ErrorBean errorBean) {
                        Logger.d("errorMsg=" + errorBean.getMessage());
                        // Every failure reaches the view, but the view acts only on code 422.
                        view.showError(errorBean);
                    }

                    @Override
                    public void doOnCompleted() {

                    }

                    public void onRegisterSuccess(String token){
                        view.onRegisterResult(true);
                        Logger.d("register OK");
                    }
                });
    }
}
