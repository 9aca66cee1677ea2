package org.zalrano.comic.network.transformer;

import a.a.a.b.AndroidSchedulers;
import a.a.b.Disposable;
import a.a.d.Consumer;
import a.a.ObservableTransformer;
import a.a.h.Schedulers;

import android.app.Dialog;

public class Transformer {

    /**
     * Each call returns a new transformer that applies the same scheduler chain, so it can be
     * shared by any Observable type.
     */
    public static <T> ObservableTransformer<T, T> switchSchedulers() {
        return upstream -> upstream.b(Schedulers.a())
                .c(Schedulers.a())
                .a((Consumer<Disposable>) disposable -> {
                })
                .b(AndroidSchedulers.a())
                .a(AndroidSchedulers.a());
    }

    public static <T> ObservableTransformer<T, T> switchSchedulers(Dialog dialog) {
        return upstream -> upstream.b(Schedulers.a())
                .c(Schedulers.a())
                .a((Consumer<Disposable>) disposable -> {
                    // A null dialog is allowed; the chain then behaves like the no-argument
                    // overload.
                    if (dialog != null) {
                        dialog.show();
                    }
                })
                .b(AndroidSchedulers.a())
                .a(AndroidSchedulers.a());
    }
}
