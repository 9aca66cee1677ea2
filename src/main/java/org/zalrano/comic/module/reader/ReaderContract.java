package org.zalrano.comic.module.reader;

import java.util.List;

import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.base.IBaseView;
import org.zalrano.comic.bean.Pagination;
import org.zalrano.comic.bean.book.Page;

public class ReaderContract {
    interface Presenter extends IBasePresenter {
        /**
         * pageSize is forwarded as the request size. The activity passes the chapter's total page
         * count.
         */
        void loadPages(String chapterId, int pageSize);
    }

    interface View extends IBaseView {
        void showPages(List<Page> pages, Pagination pagination);

        void setLoading(boolean isLoading);
    }
}
