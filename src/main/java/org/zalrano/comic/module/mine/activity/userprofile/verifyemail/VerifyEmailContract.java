package org.zalrano.comic.module.mine.activity.userprofile.verifyemail;

import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.base.IBaseView;
import org.zalrano.comic.bean.auth.CaptchaBean;
import org.zalrano.comic.network.bean.ErrorBean;

/**
 * 邮箱验证页面
 */
public class VerifyEmailContract {

    /**
     * Every captcha argument is the captcha key, a comma, then the typed text. Authorization is
     * the token type and access token separated by a space. Results come back through View
     * callbacks.
     */
    interface Presenter extends IBasePresenter {

        /**
         * 验证邮箱
         *
         * @param authorization 身份验证
         * @param authCode      身份验证码
         * @param captcha       验证码
         */
        void requestVerifyEmail(String authorization, String authCode, String captcha);

        /**
         * 重新获取验证码
         *
         * @param authorization 身份验证
         * @param captcha       验证码
         */
        void requestResendEmail(String authorization, String captcha);

        /**
         * 修改邮箱
         *
         * @param authorization 身份验证
         * @param email         新的邮箱
         * @param password      密码
         * @param captcha       验证码
         */
        void requestChangeEmail(String authorization, String email, String password, String captcha);

        /**
         * 获取图片验证码
         */
        void loadCaptcha();
    }

    /**
     * Result callbacks get a null errorBean and true on success, and an errorBean with false on
     * failure. onCaptchaResult gets a null bean on failure.
     */
    interface View extends IBaseView {

        /**
         * 验证结果
         *
         * @param errorBean     错误bean
         * @param verifyResult  验证结果
         */
        void onVerifyResult(ErrorBean errorBean, boolean verifyResult);

        /**
         * 重新获取验证码结果
         *
         * @param errorBean   错误bean
         * @param resendResult 重新获取验证码验证结果
         */
        void onResendResult(ErrorBean errorBean, boolean resendResult);

        /**
         * 修改邮箱结果
         *
         * @param errorBean   错误bean
         * @param changeResult 修改邮箱验证结果
         */
        void onChangeEmailResult(ErrorBean errorBean, boolean changeResult);

        /**
         * 验证码
         *
         * @param captchaBean   验证码Bean
         * @param result        请求验证码结果
         */
        void onCaptchaResult(CaptchaBean captchaBean, boolean result);
    }

}
