/*
 * Pairs the profile screen's view callbacks with the presenter's network requests: the presenter
 * answers into View with an uploaded avatar, a saved profile, an invite code outcome or an error.
 */
package org.zalrano.comic.module.mine.activity.userprofile;

import java.io.File;

import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.base.IBaseView;
import org.zalrano.comic.bean.ImageBean;
import org.zalrano.comic.network.bean.ErrorBean;

public class UserProfileContract {

    interface View extends IBaseView {

        void showAvatar(ImageBean bean);
        void showProfileSaved();
        /**
         * On success the error is null and isSuccess is true; on failure the error is passed along
         * with false.
         */
        void showInviterCodeResult(ErrorBean error, boolean isSuccess);
        void showUploadError(ErrorBean error);
        void showSaveError(ErrorBean error);

    }

    interface Presenter extends IBasePresenter {

        void uploadAvatar(String accessToken, long contentLength, File file);
        /**
         * An empty nickname or imageId is left out of the request.
         */
        void updateProfile(String accessToken, String nickname, String imageId);
        void bindInviterCode(String accessToken, String code);
    }

}
