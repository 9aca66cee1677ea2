/*
 * Same event flow as DataObserver for list endpoints, but onError receives only the exception's
 * message, so the HTTP code and the per-field errors never reach subclasses. Each onNext hands the
 * whole list to onSuccess at once.
 */
package org.zalrano.comic.network.observer;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.zalrano.comic.network.bean.BaseResponse;
import org.zalrano.comic.network.exception.ApiException;

/**
 * Observer of a {"data": [...]} response: onSuccess gets the list, onError the message.
 */
public abstract class ListDataObserver<T> implements Observer<BaseResponse<List<T>>> {

    protected abstract void onStart(Disposable d);

    protected abstract void onSuccess(List<T> data);

    protected abstract void onError(String errorMsg);

    protected abstract void onFinished();

    @Override
    public void onSubscribe(Disposable d) {
        onStart(d);
    }

    @Override
    public void onNext(BaseResponse<List<T>> response) {
        // getData() is null when the body lacks data, so onSuccess implementations must handle a
        // null list as well as an empty one.
        onSuccess(response.getData());
    }

    @Override
    public void onError(Throwable e) {
        onError(ApiException.handleException(e).getMessage());
    }

    @Override
    public void onComplete() {
        onFinished();
    }
}
