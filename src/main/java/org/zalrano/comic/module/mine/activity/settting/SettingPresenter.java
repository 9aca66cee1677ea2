/*
 * Runs the settings screen's two network calls and reports each outcome to the view. logout sends
 * a delete-auth request with the given token and the shared request headers, and reports true for
 * each emitted item or false on error. checkUpdate fetches the init data and passes it to
 * onInitResult. Its errors are dropped, so the view hears nothing in that case. Both calls go
 * through Transformer.switchSchedulers before subscribing.
 */
package org.zalrano.comic.module.mine.activity.settting;

import io.reactivex.disposables.Disposable;

import com.orhanobut.logger.Logger;

import org.zalrano.comic.api.AppInitApi;
import org.zalrano.comic.api.AuthApi;
import org.zalrano.comic.api.RequestHeaders;
import org.zalrano.comic.base.BasePresenterImpl;
import org.zalrano.comic.bean.InitBean;
import org.zalrano.comic.network.RxHttpUtils;
import org.zalrano.comic.network.bean.ErrorBean;
import org.zalrano.comic.network.observer.BaseObserver;
import org.zalrano.comic.network.observer.DataObserver;
import org.zalrano.comic.network.transformer.Transformer;

public class SettingPresenter extends BasePresenterImpl<SettingContract.View> implements SettingContract.Presenter
{

    public SettingPresenter(SettingContract.View view) {
        super(view);
    }

    @Override
    public void logout(String authToken) {
        RxHttpUtils.getSInstance()
                .addHeaders(RequestHeaders.buildHeaders())
                .createSApi(AuthApi.class)
                .deleteAuth(authToken)
                .map(s -> s == null ? "" : s)
                .compose(Transformer.switchSchedulers())
                .subscribe(new BaseObserver() {
                    @Override
                    public void doOnNext(Object o) {
                        // Only the arrival of an item counts as success. The response text is
                        // passed along but never read.
                        onAuthCancelled((String) o);
                    }

                    @Override
                    public void doOnSubscriber(Disposable disposable) {

                    }

                    @Override
                    public void doOnError(ErrorBean errorBean) {
                        // A failed logout is logged and reported; the logout row and the stored
                        // login stay.
                        Logger.d("cancelAuth doOnError");
                        view.onLogoutResult(false);
                    }

                    @Override
                    public void doOnCompleted() {

                    }

                    public void onAuthCancelled(String response) {
                        // true makes the view hide the logout row and remove the stored login.
                        view.onLogoutResult(true);
                    }
                });
    }

    @Override
    public void checkUpdate() {
        RxHttpUtils.getSInstance()
                .addHeaders(RequestHeaders.buildHeaders())
                .createSApi(AppInitApi.class)
                .getInit()
                .compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver()
                {
                    @Override
                    protected void onSuccess(Object o) {
                        // The item is cast to InitBean and handed over as is. The view ignores a
                        // null value.
                        deliverInit((InitBean) o);
                    }

                    // An error gives no callback, so no update dialog appears.
                    @Override
                    protected void onError(ErrorBean errorBean) {

                    }

                    protected void deliverInit(InitBean init) {
                        view.onInitResult(init);
                    }

                    @Override
                    protected void onStart(Disposable disposable) {

                    }

                    @Override
                    protected void onFinished() {

                    }
                });
    }
}
