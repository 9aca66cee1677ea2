/*
 * Declares both sides of the reset-password screen. In ResetPasswordPresenter, requestCaptcha
 * reports through showCaptcha, sendAuthCode through onSendAuthCodeResult, and resetPassword
 * through onResetPasswordResult.
 */
package org.zalrano.comic.module.resetpassword;

import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.base.IBaseView;
import org.zalrano.comic.bean.auth.CaptchaBean;
import org.zalrano.comic.network.bean.ErrorBean;

public class ResetPasswordContract {

   interface Presenter extends IBasePresenter {

    void requestCaptcha();

    void sendAuthCode(String email, String captcha);
    void resetPassword(String authCode, String email, String newPassword, String captcha);
  }

   interface ResetPasswordView extends IBaseView{

    /**
     * On failure the bean is null and the flag is false.
     */
    void showCaptcha(CaptchaBean captchaBean, boolean isRequestSuccess);

    void onSendAuthCodeResult(ErrorBean bean, boolean isSuccess);

    void onResetPasswordResult(ErrorBean bean, boolean isSuccess);
  }
}
