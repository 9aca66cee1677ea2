/*
 * Runs the sign-up screen: it collects an email, password, confirmation and captcha answer, checks
 * them locally, and passes them to the presenter. The presenter answers through showCaptcha,
 * showError and onRegisterResult. initData asks for a captcha, and showCaptcha keeps the returned
 * CaptchaBean and decodes its image. On submit, the stored captcha key and the typed answer are
 * joined into one string. After a successful registration, the email and password that were
 * submitted go back to the caller as result extras and the screen closes.
 */
package org.zalrano.comic.module.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

public class RegisterActivity extends BaseActivity implements RegisterContract.RegisterView {

    public static int requestCode = 10008;

    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.et_email)
    EditText mEtEmail;

    @BindView(R.id.et_password)
    EditText mEtPassword;

    @BindView(R.id.et_confirm_password)
    EditText mEtConfirmPassword;

    @BindView(R.id.iv_capture)
    ImageView mIvCapture;

    @BindView(R.id.et_captcha)
    EditText mEtCaptcha;

    @BindView(R.id.tv_reload_capture)
    TextView mTvReload;

    @BindView(R.id.tv_register)
    TextView mTvRegister;

    /**
     * Latest captcha accepted by showCaptcha. While it is null, submit sends an empty key, so the
     * answer "xy7" goes out as ",xy7".
     */
    private CaptchaBean captcha = null;
    /**
     * email and password are written on each valid submit, before the request is made, so that
     * onRegisterResult can put them into the result Intent.
     */
    private String email = "";
    private String password = "";

    @OnClick({R.id.iv_back, R.id.tv_reload_capture, R.id.tv_register})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_reload_capture:
                reloadCaptcha();
                break;
            case R.id.tv_register:
                submit();
                break;
            default:
                break;
        }
    }

    private Bitmap captchaBitmap = null;

    /**
     * Checks the trimmed fields in a fixed order and toasts only the first failure. It returns
     * true only when every check passes. Because of the trim, a password made only of spaces
     * counts as empty.
     */
    private boolean validateInput() {
        boolean ok = false;
        String email = mEtEmail.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        String confirmPassword = mEtConfirmPassword.getText().toString().trim();
        String captcha = mEtCaptcha.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(mContext, getResources().getString(R.string.register_email_required), Toast.LENGTH_SHORT).show();
        } else if (!RegexUtil.isEmail(email)) {
            Toast.makeText(mContext, getResources().getString(R.string.register_wrong_email_format), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(mContext, getResources().getString(R.string.register_password_required), Toast.LENGTH_SHORT).show();
        } else if (!RegexUtil.isMatch("^[0-9A-Za-z]{6,}$", password)) {
            Toast.makeText(mContext, getResources().getString(R.string.register_password_rules), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(confirmPassword)) {
            Toast.makeText(mContext, getResources().getString(R.string.register_password_not_match), Toast.LENGTH_SHORT).show();
        } else if (!confirmPassword.equals(password)) {
            Toast.makeText(mContext, getResources().getString(R.string.register_password_not_match), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(captcha)) {
            Toast.makeText(mContext, getResources().getString(R.string.register_captcha_required), Toast.LENGTH_SHORT).show();
        } else {
            ok = true;
        }

        return ok;
    }

    /**
     * Reads the fields again after validation, because validateInput keeps its trimmed values only
     * in locals.
     */
    private void submit(){
        if(validateInput()){
            String email = mEtEmail.getText().toString().trim();
            String password = mEtPassword.getText().toString().trim();
            // The presenter receives the key and the answer as one string. For example, key "k9"
            // and answer "xy7" become "k9,xy7".
            String captcha = mEtCaptcha.getText().toString().trim();
            this.email = email;
            this.password = password;
            ((RegisterContract.RegisterPresenter) mPresenter).register(email, password, (this.captcha == null ? "" : this.captcha.getKey()) + "," + captcha);
        }
    }

    /**
     * Starts the screen for a result. With RESULT_OK, the caller finds the submitted values under
     * the "EMAIL" and "PASSWORD" extras.
     */
    public static void start(Activity activity, int requestCode){
        activity.startActivityForResult(new Intent(activity, RegisterActivity.class), requestCode);
    }

    @Override
    protected IBasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        mTvTitle.setText(getResources().getString(R.string.register_title));
    }
    /**
     * The old captcha and bitmap stay in place until a new response reaches showCaptcha.
     */
    private void reloadCaptcha(){
        ((RegisterContract.RegisterPresenter) mPresenter).loadCaptcha();
    }
    @Override
    protected void initData() {
        ((RegisterContract.RegisterPresenter) mPresenter).loadCaptcha();
    }

    /**
     * Protected factory that initPresenter returns, so a subclass can supply a different
     * presenter.
     */
    protected RegisterContract.RegisterPresenter createPresenter() {
        return new RegisterPresenterImpl(this);
    }

    @Override
    public void showCaptcha(CaptchaBean captchaBean, boolean ok) {
        if (ok) {
            if(captchaBitmap != null){
                // Releases the previously shown bitmap before it is replaced.
                Base64Util.gcBitmap(captchaBitmap);
            }
            this.captcha = captchaBean;
            mIvCapture.setVisibility(View.VISIBLE);
            Logger.d("blob=" + captcha.getBlob());
            String imgString = captcha.getBlob();
            // The blob is cut after its first comma; without a comma the whole blob is decoded.
            int index = imgString.indexOf(',');
            // If decoding throws, the image is hidden, but captcha has already been replaced, so
            // its key is still sent on submit.
            try{
                captchaBitmap = Base64Util.base64ToBitmap(imgString.substring(index + 1, imgString.length()));
                mIvCapture.setImageBitmap(captchaBitmap);
            }catch (Exception e){
                mIvCapture.setVisibility(View.GONE);
            }
        } else {
            // On failure only the image is hidden. The previous CaptchaBean stays in captcha and
            // is still used by submit.
            mIvCapture.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(ErrorBean errorBean) {
        // Only code 422 is handled; errors with any other code show nothing.
        if(errorBean.getErrorCode() == 422){
            String errorString = "";
            Map<String, ArrayList> errors = (Map<String, ArrayList>) errorBean.getErrors();
            // Appends the first message of each field, one per line. For example,
            // {email:["taken"], password:["short","weak"]} gives "taken\nshort\n", in the map's
            // iteration order.
            Iterator it = errors.keySet().iterator();
            while (it.hasNext()){
                String key = (String) it.next();
                ArrayList<String> messages = errors.get(key);
                errorString += (messages.get(0) + "\n");
            }
            Toast.makeText(mContext, errorString, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRegisterResult(boolean ok) {
        // A false result does nothing, so the screen stays open.
        if (ok) {
            Toast.makeText(mContext, getResources().getString(R.string.register_success), Toast.LENGTH_SHORT).show();
            Intent i = new Intent();
            i.putExtra("EMAIL", this.email);
            i.putExtra("PASSWORD", this.password);
            setResult(Activity.RESULT_OK, i);
            finish();
        }
    }
}
