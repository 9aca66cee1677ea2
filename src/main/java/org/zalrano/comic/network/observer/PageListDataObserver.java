/*
 * Observer for paged list endpoints: each reply's list and its meta go to onSuccess together. The
 * meta is typed Object because the response's second type parameter is a wildcard. As in
 * ListDataObserver, errors arrive only as the message produced by ApiException.handleException.
 */
package org.zalrano.comic.network.observer;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.zalrano.comic.network.bean.PageListResponse;
import org.zalrano.comic.network.exception.ApiException;

/**
 * Observer of a paged {"data": [...], "meta": ...} response: onSuccess gets the list and the meta.
 */
public abstract class PageListDataObserver<T> implements Observer<PageListResponse<T, ?>> {

    protected abstract void onStart(Disposable d);

    /**
     * meta is an Object, so implementations cast it to the meta type their endpoint sends.
     */
    protected abstract void onSuccess(List<T> data, Object meta);

    protected abstract void onError(String errorMsg);

    protected abstract void onFinished();

    @Override
    public void onSubscribe(Disposable d) {
        onStart(d);
    }

    @Override
    public void onNext(PageListResponse<T, ?> response) {
        onSuccess(response.getData(), response.getMeta());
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
