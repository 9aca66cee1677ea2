/*
 * Declares the agreement between the account screen and its presenter: the presenter fetches
 * account data with an authorization value, and the view renders that data or reacts to an error.
 */
package org.zalrano.comic.module.mine;

import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.base.IBaseView;
import org.zalrano.comic.bean.user.AccountInfo;
import org.zalrano.comic.network.bean.ErrorBean;

public class MineContract {
    interface MineView extends IBaseView {
        void showAccountInfo(AccountInfo accountInfo);

        void showError(ErrorBean errorBean);
    }

    interface MinePresenter extends IBasePresenter {
        void fetchAccountInfo(String token);

        void fetchProfileExtras(String token);
    }
}
