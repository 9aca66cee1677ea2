/*
 * Fetches the account for the Mine screen and hands the result to its view. fetchAccountInfo
 * builds a client with the shared request headers, calls the account endpoint with the supplied
 * authorization value and switches schedulers before subscribing; success goes to showAccountInfo
 * and any error goes to showError.
 */
package org.zalrano.comic.module.mine;

import io.reactivex.disposables.Disposable;
import org.zalrano.comic.api.AccountApi;
import org.zalrano.comic.api.RequestHeaders;
import org.zalrano.comic.base.BasePresenterImpl;
import org.zalrano.comic.bean.user.AccountInfo;
import org.zalrano.comic.network.RxHttpUtils;
import org.zalrano.comic.network.bean.ErrorBean;
import org.zalrano.comic.network.observer.DataObserver;
import org.zalrano.comic.network.transformer.Transformer;

public class MinePresenterImpl extends BasePresenterImpl<MineContract.MineView> implements MineContract.MinePresenter {
    public MinePresenterImpl(MineContract.MineView view) {
        super(view);
    }

    @Override
    public void fetchAccountInfo(String token) {
        RxHttpUtils.getSInstance()
                .addHeaders(RequestHeaders.buildHeaders())
                .createSApi(AccountApi.class)
                .getAccount(token)
                .compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<AccountInfo>() {
                    @Override
                    protected void onSuccess(AccountInfo accountInfo) {
                        deliverAccountInfo(accountInfo);
                    }

                    @Override
                    protected void onError(ErrorBean errorBean) {
                        // Errors pass through unchanged; the view decides which codes matter, such
                        // as dropping the stored auth on 401.
                        view.showError(errorBean);
                    }

                    @Override
                    protected void onStart(Disposable d) {

                    }

                    @Override
                    protected void onFinished() {

                    }
                });
    }

    @Override
    public void fetchProfileExtras(String token) {
    }

    /**
     * The one path by which a successful fetch reaches the view.
     */
    private void deliverAccountInfo(AccountInfo accountInfo){
        view.showAccountInfo(accountInfo);
    }

}
