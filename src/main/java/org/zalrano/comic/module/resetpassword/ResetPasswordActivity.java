/*
 * Runs a two-step password reset on one screen. Step 1 takes an email and a captcha and asks the
 * presenter to send an auth code. Step 2 takes that code, a new password and a second captcha, and
 * submits the reset. The step field decides which panel is visible, what OK and Cancel do, and
 * which captcha slot a loaded captcha fills. updateStepView refreshes the title, panels and Cancel
 * label and requests a new captcha each time it runs. The presenter reports back through
 * onSendAuthCodeResult, onResetPasswordResult and showCaptcha.
 */
package org.zalrano.comic.module.resetpassword;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import java.util.Iterator;
import java.util.Map;

import org.zalrano.comic.R;
import org.zalrano.comic.base.BaseActivity;
import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.bean.auth.CaptchaBean;
import org.zalrano.comic.common.utils.Base64Util;
import org.zalrano.comic.common.utils.RegexUtil;
import org.zalrano.comic.network.bean.ErrorBean;

public class ResetPasswordActivity extends BaseActivity implements ResetPasswordContract.ResetPasswordView {

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.ll_input_email)
    LinearLayout mLlInputEmail;

    @BindView(R.id.et_email)
    EditText mEtEmail;

    @BindView(R.id.et_captcha_step1)
    EditText mEtCaptchaStep1;

    @BindView(R.id.iv_capture_step1)
    ImageView mIvCaptureStep1;

    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    @BindView(R.id.tv_reload_capture_step1)
    TextView mTvReloadCaptureStep1;

    @BindView(R.id.tv_reload_capture_step2)
    TextView mTvReloadCaptureStep2;

    @BindView(R.id.tv_ok)
    TextView mTvOK;

    @BindView(R.id.ll_change_password)
    LinearLayout mLlChangePassword;

    @BindView(R.id.et_confirm_code)
    EditText mEtConfirmCode;

    @BindView(R.id.et_new_password)
    EditText mEtNewPassword;

    @BindView(R.id.et_confirm_password)
    EditText mEtConfirmPassword;

    @BindView(R.id.et_captcha_step2)
    EditText mEtCaptchaStep2;

    @BindView(R.id.iv_capture_step2)
    ImageView mIvCaptureStep2;

    @OnClick({R.id.tv_cancel, R.id.tv_ok, R.id.tv_reload_capture_step1, R.id.tv_reload_capture_step2})
    void onClick(View view) {
        // In step 2, Cancel goes back to step 1 instead of closing the screen, and that transition
        // also loads a new captcha.
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (step == STEP_1) {
                    finish();
                } else {
                    step = STEP_1;
                    updateStepView();
                }
                break;
            case R.id.tv_ok:
                if (step == STEP_1) {
                    validateEmailStep();
                } else {
                    submitNewPassword();
                }
                break;
            // Both reload buttons send the same request. The result fills the slot of whatever
            // step is current when it arrives.
            case R.id.tv_reload_capture_step1:
            case R.id.tv_reload_capture_step2:
                reloadCaptcha();
                break;
        }
    }

    /**
     * Applies the same email and captcha checks as registration and toasts the first failure. When
     * all checks pass, it sends the step-1 captcha key joined with the typed answer, for example
     * "k9,xy7".
     */
    private void validateEmailStep() {
        String email = mEtEmail.getText().toString().trim();
        String captcha = mEtCaptchaStep1.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(mContext, getResources().getString(R.string.register_email_required), Toast.LENGTH_SHORT).show();
        } else if (!RegexUtil.isEmail(email)) {
            Toast.makeText(mContext, getResources().getString(R.string.register_wrong_email_format), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(captcha)) {
            Toast.makeText(mContext, getResources().getString(R.string.register_captcha_required), Toast.LENGTH_SHORT).show();
        } else {
            ((ResetPasswordContract.Presenter) mPresenter).sendAuthCode(email, (captchaStep1 == null ? "" : captchaStep1.getKey()) + "," + captcha);
        }
    }

    private void reloadCaptcha() {
        ((ResetPasswordContract.Presenter) mPresenter).requestCaptcha();
    }

    /**
     * Performs no local checks, so empty fields are sent as they are and any rejection comes from
     * the server.
     */
    private void submitNewPassword() {
        String confirmCode = mEtConfirmCode.getText().toString().trim();
        String newPassword = mEtNewPassword.getText().toString().trim();
        String captcha = mEtCaptchaStep2.getText().toString().trim();
        // The email comes from the hidden step-1 field, which keeps its text while step 2 is
        // shown.
        String email = mEtEmail.getText().toString().trim();
        ((ResetPasswordContract.Presenter) mPresenter).resetPassword(confirmCode, email, newPassword, (captchaStep2 == null ? "" : captchaStep2.getKey()) + "," + captcha);
    }

    @Override
    protected IBasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    private static final int STEP_1 = 1;
    private static final int STEP_2 = 2;
    /**
     * Starts at STEP_1, and only STEP_1 and STEP_2 are assigned. Each step has its own captcha and
     * bitmap slot, so the key sent matches the image shown in that step.
     */
    private int step = STEP_1;
    private CaptchaBean captchaStep1, captchaStep2;
    private Bitmap bitmapStep1, bitmapStep2;

    /**
     * Any other step value matches no case, which leaves the views unchanged and requests no
     * captcha.
     */
    private void updateStepView() {
        switch (step) {
            case STEP_1:
                mTvTitle.setText(getResources().getString(R.string.reset_password_forget_password_title));
                mLlInputEmail.setVisibility(View.VISIBLE);
                mLlChangePassword.setVisibility(View.GONE);
                mTvCancel.setText(getResources().getString(R.string.reset_password_cancel));
                ((ResetPasswordContract.Presenter) mPresenter).requestCaptcha();
                break;
            case STEP_2:
                mTvTitle.setText(getResources().getString(R.string.reset_password_change_password_title));
                mLlInputEmail.setVisibility(View.GONE);
                mLlChangePassword.setVisibility(View.VISIBLE);
                mTvCancel.setText(getResources().getString(R.string.reset_password_last_step));
                ((ResetPasswordContract.Presenter) mPresenter).requestCaptcha();
                break;
        }
    }

    /**
     * Started without a request code, so the caller gets no result back.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ResetPasswordActivity.class));
    }

    @Override
    protected void initView() {
        // The first captcha request is made here rather than in initData, which relies on
        // mPresenter already being set when initView runs.
        updateStepView();
    }

    @Override
    protected void initData() {

    }

    protected ResetPasswordContract.Presenter createPresenter() {
        return new ResetPasswordPresenter(this);
    }

    /**
     * When ok is true the screen closes. Code 422 shows the first message of each field, and any
     * other failure shows errorBean.getMessage(); this expects a non-null errorBean whenever ok is
     * false.
     */
    @Override
    public void onResetPasswordResult(ErrorBean errorBean, boolean ok) {
        if (ok) {
            finish();
        } else if (errorBean.getErrorCode() == 422) {
            String errorString = "";
            Map<String, ArrayList> errors = (Map<String, ArrayList>) errorBean.getErrors();
            Iterator it = errors.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                ArrayList<String> messages = errors.get(key);
                errorString += (messages.get(0) + "\n");
            }
            Toast.makeText(mContext, errorString, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, errorBean.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Success switches to step 2 and loads its captcha. Codes 421 and 422 show the first message
     * of each field, and other failures show nothing.
     */
    @Override
    public void onSendAuthCodeResult(ErrorBean errorBean, boolean ok) {
        if (ok) {
            step = STEP_2;
            updateStepView();
        } else if (errorBean.getErrorCode() == 421 || errorBean.getErrorCode() == 422) {
            String errorString = "";
            Map<String, ArrayList> errors = (Map<String, ArrayList>) errorBean.getErrors();
            Iterator it = errors.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                ArrayList<String> messages = errors.get(key);
                errorString += (messages.get(0) + "\n");
            }
            Toast.makeText(mContext, errorString, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showCaptcha(CaptchaBean captchaBean, boolean ok) {
        if (ok) {
            // The captcha goes into the slot of the step that is current when the response
            // arrives, which may not be the step that requested it. Only that slot's earlier
            // bitmap is released; the other step's picture stays drawable.
            if (step == STEP_1) {
                if(bitmapStep1 != null){
                    Base64Util.gcBitmap(bitmapStep1);
                }
                captchaStep1 = captchaBean;
                mIvCaptureStep1.setVisibility(View.VISIBLE);
                Logger.d("blob=" + captchaStep1.getBlob());

                String imgString = captchaStep1.getBlob();
                // The text after the first comma is decoded, or the whole blob if there is no
                // comma. For example, "data:image/png;base64,AAAA" becomes "AAAA".
                int index = imgString.indexOf(',');
                try{
                    bitmapStep1 = Base64Util.base64ToBitmap(imgString.substring(index + 1, imgString.length()));
                    mIvCaptureStep1.setImageBitmap(bitmapStep1);
                }catch (Exception e){
                    // On a decode failure the image is hidden, but captchaStep1 has already been
                    // replaced and its key is still sent.
                    mIvCaptureStep1.setVisibility(View.GONE);
                }
            } else {
                if(bitmapStep2 != null){
                    Base64Util.gcBitmap(bitmapStep2);
                }
                captchaStep2 = captchaBean;
                mIvCaptureStep2.setVisibility(View.VISIBLE);
                Logger.d("blob=" + captchaStep2.getBlob());

                String imgString = captchaStep2.getBlob();
                int index = imgString.indexOf(',');
                try{
                    bitmapStep2 = Base64Util.base64ToBitmap(imgString.substring(index + 1, imgString.length()));
                    mIvCaptureStep2.setImageBitmap(bitmapStep2);
                }catch (Exception e){
                    mIvCaptureStep2.setVisibility(View.GONE);
                }
            }
        } else {
            // A failed load hides only the current step's image and keeps that slot's earlier
            // CaptchaBean.
            if (step == STEP_1) {
                mIvCaptureStep1.setVisibility(View.GONE);
            } else {
                mIvCaptureStep2.setVisibility(View.GONE);
            }
        }
    }
}
