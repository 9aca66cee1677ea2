/*
 * Pairs the login screen's view and presenter interfaces: the presenter requests captchas and
 * logins, and the view receives the captcha, success and error callbacks.
 */
package org.zalrano.comic.module.login;

import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.base.IBaseView;
import org.zalrano.comic.bean.auth.AuthBean;
import org.zalrano.comic.bean.auth.CaptchaBean;
import org.zalrano.comic.network.bean.ErrorBean;

public class LoginContract {

    interface LoginView extends IBaseView {
        void showCaptcha(CaptchaBean captcha, boolean verifyCodeRequired);
        void onLoginSuccess(AuthBean auth);
        void onLoginError(ErrorBean error);
    }

    interface LoginPresenter extends IBasePresenter {
        void requestCaptcha();
        void login(String username, String password, String captcha);
    }
}
