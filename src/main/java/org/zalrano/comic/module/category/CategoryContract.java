/*
 * Pairs the category screen's view and presenter. loadCollections on the presenter ends in one of
 * three outcomes on the view: showContent with showCollections, showEmpty, or showError.
 */
package org.zalrano.comic.module.category;

import java.util.List;

import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.base.IBaseView;
import org.zalrano.comic.bean.collection.Collection;

public class CategoryContract {
    interface CategoryView extends IBaseView {
        void showCollections(List<Collection> collections);

        void showEmpty();

        void showError(String errorMsg);
        void showContent();
    }

    interface CategoryPresenter extends IBasePresenter {
        void loadCollections();
    }
}
