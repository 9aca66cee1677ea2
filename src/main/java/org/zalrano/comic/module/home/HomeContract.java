/*
 * Pairs the home screen's view callbacks (loading, error, empty and content states) with a
 * presenter whose one operation starts a load.
 */
package org.zalrano.comic.module.home;

import java.util.List;

import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.base.IBaseView;

public class HomeContract {

    interface View extends IBaseView {
        void showEmpty();

        void showError(String msg);

        void showSections(List data);

        void showContent();
    }

    interface Presenter extends IBasePresenter {
        void loadData();
    }
}
