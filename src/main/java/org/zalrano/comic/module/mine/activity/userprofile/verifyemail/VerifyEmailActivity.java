/*
 * Runs a two-step email verification screen over the presenter in VerifyEmailContract. Step 1
 * shows the account email. If the user has chosen resend or change email, step 1 also shows a
 * panel with the first captcha, and OK sends that request; with no action chosen, OK simply moves
 * to step 2. Step 2 takes the emailed code plus a second captcha and submits it. Each request
 * carries the stored token as authorization and the captcha as its key and typed text joined by a
 * comma. The presenter answers through the on...Result callbacks, which switch steps, toast errors
 * or finish with RESULT_OK.
 */
package org.zalrano.comic.module.mine.activity.userprofile.verifyemail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.zalrano.comic.R;
import org.zalrano.comic.base.BaseActivity;
import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.bean.auth.AuthBean;
import org.zalrano.comic.bean.auth.CaptchaBean;
import org.zalrano.comic.common.utils.Base64Util;
import org.zalrano.comic.common.utils.RegexUtil;
import org.zalrano.comic.common.utils.SPUtil;
import org.zalrano.comic.network.bean.ErrorBean;
import org.zalrano.comic.network.constant.SPKeys;

/**
 * 邮箱验证页面
 */
public class VerifyEmailActivity extends BaseActivity implements VerifyEmailContract.View {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_email)
    TextView mTvEmail;
    @BindView(R.id.et_verify_code)
    EditText mEtVerifyCode;
    @BindView(R.id.iv_capture_step1)
    ImageView mIvCaptureStep1;
    @BindView(R.id.iv_capture_step2)
    ImageView mIvCaptureStep2;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_ok)
    TextView mTvOK;
    @BindView(R.id.et_email)
    EditText mEtMail;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.et_captcha_step1)
    EditText mEtCaptchaStep1;
    @BindView(R.id.et_captcha_step2)
    EditText mEtCaptchaStep2;
    @BindView(R.id.tv_reload_capture_step1)
    TextView mTvReloadCaptureStep1;
    @BindView(R.id.tv_reload_capture_step2)
    TextView mTvReloadCaptureStep2;
    @BindView(R.id.ll_verify_email_step1)
    LinearLayout mLlVerifyEmailStep1;
    @BindView(R.id.ll_verify_email_step2)
    LinearLayout mLlVerifyEmailStep2;
    @BindView(R.id.tv_resend_verify_code)
    TextView mTvResendVerifyCode;
    @BindView(R.id.tv_change_email)
    TextView mTvChangeEmail;
    @BindView(R.id.ll_change_email)
    LinearLayout mLlChangeEmail;
    /**
     * Shown only while a resend or change-email action is pending; enterResendMode and
     * enterChangeEmailMode make it visible, and showStep hides it again on returning to step 1.
     */
    @BindView(R.id.ll_verify_code_reset)
    LinearLayout mLlVerifyCodeReset;

    //tag
    private static final String EMAIL = "EMAIL";
    //显示第几步，步数从1开始
    private int step = 1;
    //当前邮箱
    private String email = "";
    //验证码数据, one per step
    private CaptchaBean captchaStep1, captchaStep2;
    //图片验证码Bitmap, one per step
    private Bitmap bitmapStep1, bitmapStep2;
    //邮箱验证状态动作
    private PendingAction pendingAction = PendingAction.NONE;
    //认证Bean
    private AuthBean authBean;

    /**
     * Decides what OK does in step 1: NONE moves straight to step 2, the other two send their
     * request first and stay on step 1 until the presenter reports success.
     */
    enum PendingAction {
        NONE,
        CHANGE_EMAIL,
        RESEND_VERIFY_CODE
    }

    /**
     * The returned object is cast to VerifyEmailContract.Presenter in every request method, so
     * createPresenter must return an implementation of that interface.
     */
    @Override
    protected IBasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Both reload links call the same reloadCaptcha; which image the answer fills is decided by
     * the current step when the answer arrives, not by the link that was tapped.
     */
    @OnClick({R.id.tv_reload_capture_step1, R.id.tv_reload_capture_step2, R.id.tv_resend_verify_code, R.id.tv_ok, R.id.tv_cancel, R.id.tv_change_email})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload_capture_step1:
                reloadCaptcha();
                break;
            case R.id.tv_reload_capture_step2:
                reloadCaptcha();
                break;
            case R.id.tv_resend_verify_code:
                enterResendMode();
                break;
            case R.id.tv_change_email:
                enterChangeEmailMode();
                break;
            case R.id.tv_ok:
                // OK has one meaning per step: in step 1 it depends on pendingAction, in step 2 it
                // submits the emailed code.
                if (step == 1)
                    onNextClicked();
                else submitVerifyCode();
                break;
            case R.id.tv_cancel:
                // Cancel leaves the screen only from step 1; from step 2 it goes back, and
                // showStep then clears any pending action.
                if (step == 1) {
                    finish();
                } else {
                    step = 1;
                    showStep();
                }
                break;
            case R.id.tv_reload_capture:
                reloadCaptcha();
                break;
        }
    }

    /**
     * Switches the two step panels and relabels OK and Cancel. Entering step 1 resets
     * pendingAction to NONE and hides the action panel, so a half-filled resend or change must be
     * chosen again. Entering step 2 always fetches a fresh captcha, which becomes captchaStep2.
     */
    private void showStep() {
        if (step == 1) {
            mLlVerifyEmailStep1.setVisibility(View.VISIBLE);
            mLlVerifyEmailStep2.setVisibility(View.GONE);
            mTvOK.setText(getResources().getString(R.string.next_step));
            mTvCancel.setText(getResources().getString(R.string.label_cancel));
            mTvEmail.setText(email);
            pendingAction = PendingAction.NONE;
            mLlVerifyCodeReset.setVisibility(View.GONE);
        } else {
            mLlVerifyEmailStep1.setVisibility(View.GONE);
            mLlVerifyEmailStep2.setVisibility(View.VISIBLE);
            mTvOK.setText(getResources().getString(R.string.label_Ok));
            mTvCancel.setText(getResources().getString(R.string.last_step));
            reloadCaptcha();
        }
    }


    /**
     * Only the NONE branch changes the step here; the request branches rely on onResendResult or
     * onChangeEmailResult to move to step 2 after success.
     */
    private void onNextClicked() {
        if (pendingAction == PendingAction.NONE) {
            step = 2;
            showStep();
        } else if (pendingAction == PendingAction.RESEND_VERIFY_CODE) {
            submitResendCode();
        } else if (pendingAction == PendingAction.CHANGE_EMAIL) {
            submitChangeEmail();
        }
    }

    /**
     * Shows the action panel together with the new email and password fields; change and resend
     * share the step-1 captcha input and captchaStep1.
     */
    private void enterChangeEmailMode() {
        pendingAction = PendingAction.CHANGE_EMAIL;
        mLlVerifyCodeReset.setVisibility(View.VISIBLE);
        mLlChangeEmail.setVisibility(View.VISIBLE);
    }

    /**
     * Fields are checked in order, and only the first failure is toasted, so nothing is sent until
     * all pass.
     */
    private void submitChangeEmail() {
        String captCha = mEtCaptchaStep1.getText().toString().trim();
        // The authorization value is the token type and token separated by one space, for example
        // "Bearer abc".
        String auth = authBean.getToken_type() + " " + authBean.getAccess_token();
        String email = mEtMail.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(captCha)) {
            Toast.makeText(mContext, getResources().getString(R.string.register_captcha_required), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(email)) {
            Toast.makeText(mContext, getResources().getString(R.string.register_email_required), Toast.LENGTH_SHORT).show();
        } else if (!RegexUtil.isEmail(email)) {
            Toast.makeText(mContext, getResources().getString(R.string.register_wrong_email_format), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(mContext, getResources().getString(R.string.register_password_required), Toast.LENGTH_SHORT).show();
        } else if (!RegexUtil.isMatch("^[0-9A-Za-z]{6,}$", password)) {
            Toast.makeText(mContext, getResources().getString(R.string.register_password_rules), Toast.LENGTH_SHORT).show();
        } else {
            ((VerifyEmailContract.Presenter) mPresenter).requestChangeEmail(auth, email, password, captchaStep1.getKey() + "," + captCha);
        }
    }

    /**
     * Hides the change-email fields, so only the captcha is needed; switching between the two
     * modes just flips pendingAction and that inner panel.
     */
    private void enterResendMode() {
        pendingAction = PendingAction.RESEND_VERIFY_CODE;
        mLlVerifyCodeReset.setVisibility(View.VISIBLE);
        mLlChangeEmail.setVisibility(View.GONE);
    }

    /**
     * Only the captcha is validated and sent; no email address is part of this request.
     */
    private void submitResendCode() {
        String captCha = mEtCaptchaStep1.getText().toString().trim();
        String auth = authBean.getToken_type() + " " + authBean.getAccess_token();
        if (TextUtils.isEmpty(captCha)) {
            Toast.makeText(mContext, getResources().getString(R.string.register_captcha_required), Toast.LENGTH_SHORT).show();
        } else {
            ((VerifyEmailContract.Presenter) mPresenter).requestResendEmail(auth, captchaStep1.getKey() + "," + captCha);
        }
    }

    /**
     * Uses the step-2 captcha key, which is the one loaded while step 2 was showing; the emailed
     * code is checked before the captcha.
     */
    private void submitVerifyCode() {
        String verifyCode = mEtVerifyCode.getText().toString().trim();
        String captCha = mEtCaptchaStep2.getText().toString().trim();
        String auth = authBean.getToken_type() + " " + authBean.getAccess_token();
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(mContext, getResources().getString(R.string.email_verify_code), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(captCha)) {
            Toast.makeText(mContext, getResources().getString(R.string.register_captcha_required), Toast.LENGTH_SHORT).show();
        } else {
            ((VerifyEmailContract.Presenter) mPresenter).requestVerifyEmail(auth, verifyCode, captchaStep2.getKey() + "," + captCha);
        }
    }

    /**
     * Asynchronous; the answer comes back later through onCaptchaResult.
     */
    private void reloadCaptcha() {
        ((VerifyEmailContract.Presenter) mPresenter).loadCaptcha();
    }

    /**
     * 此activity启动方法
     */
    public static void start(Activity activity, String email, int requestCode) {
        // The email travels under the EMAIL extra and is read back in initView; the caller
        // receives RESULT_OK only after onVerifyResult reports success.
        Intent intent = new Intent(activity, VerifyEmailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EMAIL, email);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    protected VerifyEmailContract.Presenter createPresenter() {
        return new VerifyEmailPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_email;
    }

    @Override
    protected void initView() {
        // The auth object is read once here, and every submit builds its authorization from it.
        authBean = SPUtil.getInstance().getObject(SPKeys.AUTHBEAN, AuthBean.class);
        step = 1;
        // Without extras, email stays as its empty default and step 1 shows no address.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            email = bundle.getString(EMAIL);
        }
        showStep();
    }

    /**
     * Fills the step-1 captcha, since showStep loads one only on entering step 2.
     */
    @Override
    protected void initData() {
        ((VerifyEmailContract.Presenter) mPresenter).loadCaptcha();
    }

    @Override
    public void onVerifyResult(ErrorBean errorBean, boolean verifyResult) {
        if (verifyResult) {
            setResult(RESULT_OK);
            finish();
        } else if (errorBean.getErrorCode() == 422) {
            Map<String, ArrayList<String>> maps = (Map<String, ArrayList<String>>) errorBean.getErrors();
            Set<String> keys = maps.keySet();
            String error = "";
            for (String key : keys) {
                ArrayList<String> errors = maps.get(key);
                error += errors.get(0) + "\n";
            }
            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, errorBean.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResendResult(ErrorBean errorBean, boolean resendResult) {
        if (resendResult) {
            step = 2;
            showStep();
            Toast.makeText(mContext, getResources().getString(R.string.resend_confirm_email_success), Toast.LENGTH_SHORT).show();
        } else if (errorBean.getErrorCode() == 422) {
            Map<String, ArrayList<String>> maps = (Map<String, ArrayList<String>>) errorBean.getErrors();
            Set<String> keys = maps.keySet();
            String error = "";
            for (String key : keys) {
                ArrayList<String> errors = maps.get(key);
                error += errors.get(0) + "\n";
            }
            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, errorBean.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onChangeEmailResult(ErrorBean errorBean, boolean changeResult) {
        if (changeResult) {
            step = 2;
            showStep();
            mTvEmail.setText(mEtMail.getText().toString().trim());
        } else if (errorBean.getErrorCode() == 422) {
            Map<String, ArrayList<String>> maps = (Map<String, ArrayList<String>>) errorBean.getErrors();
            Set<String> keys = maps.keySet();
            String error = "";
            for (String key : keys) {
                ArrayList<String> errors = maps.get(key);
                error += errors.get(0) + "\n";
            }
            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, errorBean.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The target image view depends on step when the response arrives, not when it was requested.
     * Only that step's old bitmap is recycled before it is replaced; the other step's picture stays
     * drawable. A step's captcha changes only on success, so a failed load keeps its previous key.
     */
    @Override
    public void onCaptchaResult(CaptchaBean captchaBean, boolean result) {
        if (result) {

            if (step == 1) {
                if (bitmapStep1 != null) {
                    //之前已经有图片了，进行回收
                    Base64Util.gcBitmap(bitmapStep1);
                }
                this.captchaStep1 = captchaBean;
                mIvCaptureStep1.setVisibility(View.VISIBLE);
                Logger.d("blob=" + this.captchaStep1.getBlob());
                String base64 = this.captchaStep1.getBlob();
                //去除“data:image/png;base64,”
                int index = base64.indexOf(',');
                try {
                    // The blob is a data URI whose base64 body follows the first comma. For
                    // "data:image/png;base64,XYZ" the comma is at index 21, so decoding starts at
                    // 22. With no comma, indexOf gives -1 and the whole string is decoded.
                    bitmapStep1 = Base64Util.base64ToBitmap(base64.substring(index + 1, base64.length()));
                    mIvCaptureStep1.setImageBitmap(bitmapStep1);
                } catch (Exception e) {
                    mIvCaptureStep1.setVisibility(View.GONE);
                }
            } else {
                if (bitmapStep2 != null) {
                    //之前已经有图片了，进行回收
                    Base64Util.gcBitmap(bitmapStep2);
                }
                this.captchaStep2 = captchaBean;
                mIvCaptureStep2.setVisibility(View.VISIBLE);
                Logger.d("blob=" + this.captchaStep2.getBlob());
                String base64 = this.captchaStep2.getBlob();
                //去除“data:image/png;base64,”
                int index = base64.indexOf(',');
                try {
                    bitmapStep2 = Base64Util.base64ToBitmap(base64.substring(index + 1, base64.length()));
                    mIvCaptureStep2.setImageBitmap(bitmapStep2);
                } catch (Exception e) {
                    mIvCaptureStep2.setVisibility(View.GONE);
                }
            }
        } else {
            // On failure only the current step's image is hidden. That step's captcha key from its
            // last successful load remains.
            if (step == 1) {
                mIvCaptureStep1.setVisibility(View.GONE);
            } else {
                mIvCaptureStep2.setVisibility(View.GONE);
            }
        }
    }

}
