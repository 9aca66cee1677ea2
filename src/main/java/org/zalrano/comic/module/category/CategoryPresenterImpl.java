/*
 * Fetches the collection list once for each loadCollections call and reports the result to the
 * category view. The request adds common headers, builds the collection API and switches threads
 * through Transformer.switchSchedulers. A ListDataObserver's callbacks then drive the view:
 * showLoading at start, then showContent with showCollections for a non-empty list, showEmpty for
 * an empty one, or showError on failure.
 */
package org.zalrano.comic.module.category;

import io.reactivex.disposables.Disposable;

import com.orhanobut.logger.Logger;

import java.util.List;

import org.zalrano.comic.api.CollectionApi;
import org.zalrano.comic.api.RequestHeaders;
import org.zalrano.comic.base.BasePresenterImpl;
import org.zalrano.comic.bean.collection.Collection;
import org.zalrano.comic.network.RxHttpUtils;
import org.zalrano.comic.network.observer.ListDataObserver;
import org.zalrano.comic.network.transformer.Transformer;

public class CategoryPresenterImpl extends BasePresenterImpl<CategoryContract.CategoryView> implements CategoryContract.CategoryPresenter {

    public CategoryPresenterImpl(CategoryContract.CategoryView view) {
        super(view);
    }

    @Override
    public void loadCollections() {
        RxHttpUtils.getSInstance().addHeaders(RequestHeaders.buildHeaders())
                .createSApi(CollectionApi.class)
                .getCollections()
                .compose(Transformer.switchSchedulers())
                .subscribe(new ListDataObserver<Collection>() {

                    @Override
                    protected void onStart(Disposable disposable) {
                        Logger.d("onStart");
                        // Handing the subscription to addDisposable lets the base presenter
                        // dispose of it along with the others it tracks.
                        addDisposable(disposable);
                        view.showLoading("");
                    }

                    @Override
                    protected void onSuccess(List<Collection> collections) {
                        // hideLoading also runs in onFinished, so the view may get it twice for
                        // one request.
                        view.hideLoading();
                        // A list of zero items shows the empty panel, while any positive size
                        // makes the grid visible before it is filled.
                        if(collections.size()>0){
                            view.showContent();
                            view.showCollections(collections);

                        }else{
                            view.showEmpty();
                        }
                    }


                    @Override
                    protected void onFinished() {
                        Logger.d("onFinished");
                        view.hideLoading();
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        view.hideLoading();
                        // errorMsg may be null or empty; showError then falls back to its own
                        // generic message.
                        view.showError(errorMsg);
                    }
                });
    }
}
