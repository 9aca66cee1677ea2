/*
 * Unwraps BaseResponse for single-object endpoints: onNext passes only getData() to onSuccess, so
 * a body with no data field reaches onSuccess as null. Errors are converted by
 * ApiException.handleException and arrive as the whole ErrorBean, unlike the list observers, which
 * get only the message.
 */
package org.zalrano.comic.network.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.zalrano.comic.network.bean.BaseResponse;
import org.zalrano.comic.network.bean.ErrorBean;
import org.zalrano.comic.network.exception.ApiException;

/**
 * Observer of a {"data": ...} response: onSuccess gets the data, onError the ErrorBean.
 */
public abstract class DataObserver<T> implements Observer<BaseResponse<T>> {

    protected abstract void onStart(Disposable d);

    protected abstract void onSuccess(T data);

    /**
     * Overloads Observer.onError; the Throwable version below converts the error and calls this
     * one.
     */
    protected abstract void onError(ErrorBean errorBean);

    protected abstract void onFinished();

    @Override
    public void onSubscribe(Disposable d) {
        onStart(d);
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        onSuccess(response.getData());
    }

    @Override
    public void onError(Throwable e) {
        onError(ApiException.handleException(e).getErrorBean());
    }

    @Override
    public void onComplete() {
        onFinished();
    }
}
