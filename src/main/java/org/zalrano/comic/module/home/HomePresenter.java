/*
 * Fetches the portal sections over the network and reports the outcome to the home view. loadData
 * subscribes to the portal request on the shared HTTP client and adds the subscription to the base
 * presenter's disposables when it starts. Only sections of type book that contain items are kept.
 * The view then receives either content plus the sections, the empty state, or an error message.
 */
package org.zalrano.comic.module.home;

import io.reactivex.disposables.Disposable;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.zalrano.comic.api.PortalApi;
import org.zalrano.comic.api.RequestHeaders;
import org.zalrano.comic.base.BasePresenterImpl;
import org.zalrano.comic.bean.portal.PortalSection;
import org.zalrano.comic.network.RxHttpUtils;
import org.zalrano.comic.network.observer.ListDataObserver;
import org.zalrano.comic.network.transformer.Transformer;

public class HomePresenter extends BasePresenterImpl<HomeContract.View> 
        implements HomeContract.Presenter{
    
        public HomePresenter(HomeContract.View view) {
            super(view);
        }
    
        @Override
        public void loadData() {
            // A fresh list is made per call, so results from overlapping loads never mix.
            final List<PortalSection> books = new ArrayList<>();
            RxHttpUtils.getSInstance()
                    .addHeaders(RequestHeaders.buildHeaders())
                    .createSApi(PortalApi.class)
                    .getPortal()
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new ListDataObserver<PortalSection>() {
                        @Override
                        protected void onError(String errorMsg) {
                            // hideLoading comes before showError so the loading state is cleared
                            // before the error panel shows.
                            view.hideLoading();
                            view.showError(errorMsg);
                        }

                        @Override
                        protected void onSuccess(List<PortalSection> list) {
                            books.clear();
                            for (PortalSection section:list) {
                                // Only non-empty book sections are kept; for example, sections
                                // typed book, banner and book with 3, 4 and 0 items leave just the
                                // first.
                                if(!section.getType().equals("book")) { continue; }
                                if(section.getItems().size() > 0) {
                                    books.add(section);
                                }
                            }
                            view.hideLoading();
                            // An answer with no non-empty book sections, including an empty list,
                            // counts as empty rather than as an error.
                            if(books.size() > 0) {
                                view.showContent();
                                view.showSections(books);
                            } else {
                                view.showEmpty();
                            }

                        }
    
                        @Override
                        protected void onStart(Disposable d) {
                            Logger.d("onStart");
                            // Registering the disposable hands this request to the base
                            // presenter's disposable tracking.
                            addDisposable(d);
                            view.showLoading("");
                        }
    
                        @Override
                        protected void onFinished() {
                            Logger.d("onFinished");

                            // hideLoading is also called here, so the view may receive it twice
                            // for one answer.
                            view.hideLoading();
                        }
                    });
        }
    
}
