/*
 * Pairs the settings screen's requests (logout, checkUpdate) with the view callbacks that carry
 * their outcomes back: onLogoutResult and onInitResult.
 */
package org.zalrano.comic.module.mine.activity.settting;

import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.base.IBaseView;
import org.zalrano.comic.bean.InitBean;

public class SettingContract
{
    interface View extends IBaseView
    {
        void onLogoutResult(boolean result);

        void onInitResult(InitBean initBean);
    }

    interface Presenter extends IBasePresenter
    {
        void logout(String authToken);

        void checkUpdate();

    }
}
