/*
 * Defines the contract between the sign-up view and its presenter. The presenter loads a captcha
 * and sends the registration, and it reports back through the view's three callbacks.
 */
package org.zalrano.comic.module.register;

import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.base.IBaseView;
import org.zalrano.comic.bean.auth.CaptchaBean;
import org.zalrano.comic.network.bean.ErrorBean;

public class RegisterContract {
    interface RegisterView extends IBaseView {
        /**
         * When ok is false, the shown presenter passes a null captchaBean.
         */
        void showCaptcha(CaptchaBean captchaBean, boolean ok);

        void showError(ErrorBean errorBean);

        void onRegisterResult(boolean ok);
    }

    interface RegisterPresenter extends IBasePresenter {
        void loadCaptcha();

        /**
         * captcha is the combined "key,answer" string, not the captcha key alone.
         */
        void register(String email, String password, String captcha);
    }
}
