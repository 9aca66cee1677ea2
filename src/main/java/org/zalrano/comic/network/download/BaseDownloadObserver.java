/*
 * A download observer that turns any stream error into a message string and hands it to the
 * subclass through doOnError. Subclasses must still handle subscribe, next and complete.
 */
package org.zalrano.comic.network.download;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

import org.zalrano.comic.network.exception.ApiException;

public abstract class BaseDownloadObserver implements Observer<ResponseBody> {

    @Override
    public void onError(Throwable e) {
        // The error is mapped through ApiException first, so the subclass gets a readable text,
        // not the raw Throwable.
        setError(ApiException.handleException(e).getMessage());
    }

    protected abstract void doOnError(String errorMsg);

    /**
     * 异常处理
     * @param errorMsg
     */
    private void setError(String errorMsg) {
        doOnError(errorMsg);
    }
}
