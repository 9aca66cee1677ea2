/*
 * Presenter contract: BasePresenterImpl's detach drops the view and calls unDisposable, which
 * disposes subscriptions and then calls closeDB.
 */
package org.zalrano.comic.base;

import io.reactivex.disposables.Disposable;

public interface IBasePresenter {

    /**
     * Presenter启动的方法
     */
    void start();

    /**
     * Presenter摧毁的方法
     */
    void detach();

    /**
     * 订阅管理
     *
     * @param disposable
     */
    void addDisposable(Disposable disposable);

    /**
     * 解除订阅
     */
    void unDisposable();

    void closeDB();



}
