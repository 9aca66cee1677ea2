/*
 * Adapts an RxJava Observer to four abstract callbacks and passes each event on unchanged. The
 * exception is errors, which go through ApiException.handleException, so doOnError always receives
 * an ErrorBean with a message.
 */
package org.zalrano.comic.network.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.zalrano.comic.network.bean.ErrorBean;
import org.zalrano.comic.network.exception.ApiException;

/**
 * Observer of a plain response (a String for most writes); errors arrive as an ErrorBean.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public abstract void doOnSubscriber(Disposable d);

    public abstract void doOnNext(T t);

    public abstract void doOnError(ErrorBean errorBean);

    public abstract void doOnCompleted();

    @Override
    public void onSubscribe(Disposable d) {
        doOnSubscriber(d);
    }

    @Override
    public void onNext(T t) {
        doOnNext(t);
    }

    @Override
    public void onError(Throwable e) {
        // A 422 reply arrives with errorCode 422 and its field map in getErrors(); an IOException
        // arrives with code 0 and "Network error".
        doOnError(ApiException.handleException(e).getErrorBean());
    }

    @Override
    public void onComplete() {
        doOnCompleted();
    }
}
