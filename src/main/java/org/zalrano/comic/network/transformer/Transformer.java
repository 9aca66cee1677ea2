/*
 * Adapts any Observable so its source subscribes on the IO scheduler while subscription side
 * effects and emissions run on the Android main thread; the Dialog form also shows an optional
 * dialog when a subscriber arrives.
 */
package org.zalrano.comic.network.transformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableTransformer;
import io.reactivex.schedulers.Schedulers;

import android.app.Dialog;

public class Transformer {

    public static <T> ObservableTransformer<T, T> switchSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> switchSchedulers(Dialog dialog) {
        // The later subscribeOn(mainThread) decides where doOnSubscribe runs, so dialog.show()
        // happens on the UI thread, while the first subscribeOn(io) still governs the upstream
        // source.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    if (dialog != null) {
                        dialog.show();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
