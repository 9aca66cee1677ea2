/*
 * Screen that collects an email and password, checks them locally, and hands them to a
 * LoginContract.LoginPresenter, which answers through showCaptcha, onLoginSuccess and
 * onLoginError. When a login fails with 422 or 429, the verify-code row appears and a captcha is
 * requested. Once a captcha is held, later logins send its key joined to the typed code. A global
 * layout listener scrolls the input root so the input area stays above the soft keyboard. On
 * success the auth object is stored and the screen finishes with RESULT_OK for whoever opened it
 * through start.
 */
package org.zalrano.comic.module.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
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

import org.zalrano.comic.R;
import org.zalrano.comic.base.BaseActivity;
import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.bean.auth.AuthBean;
import org.zalrano.comic.bean.auth.CaptchaBean;
import org.zalrano.comic.common.utils.Base64Util;
import org.zalrano.comic.common.utils.RegexUtil;
import org.zalrano.comic.common.utils.SPUtil;
import org.zalrano.comic.module.register.RegisterActivity;
import org.zalrano.comic.module.resetpassword.ResetPasswordActivity;
import org.zalrano.comic.network.bean.ErrorBean;
import org.zalrano.comic.network.constant.SPKeys;

public class LoginActivity extends BaseActivity implements LoginContract.LoginView{

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.ll_input_area)
    LinearLayout mLlInputArea;
    @BindView(R.id.tv_forget_password)
    TextView mTvForgetPwd;
    @BindView(R.id.tv_login)
    TextView mTvLogin;
    @BindView(R.id.tv_register)
    TextView mTvRegister;
    @BindView(R.id.ll_input_root)
    LinearLayout mLlInputRoot;
    @BindView(R.id.top_view)
    View mTopView;

    @BindView(R.id.ll_verify_code)
    LinearLayout mLLVerifyCode;
    @BindView(R.id.et_verifycode)
    EditText mEtVerifyCode;
    @BindView(R.id.iv_capture)
    ImageView mIvCapture;
    @BindView(R.id.tv_reload_capture)
    TextView mTvReloadCapture;

    /**
     * Request code callers can pass to start so their onActivityResult can recognise this screen's
     * result.
     */
    public static int requestCode = 10000;
    /**
     * Makes the input area scroll only once each time the keyboard appears.
     */
    private boolean keyboardShown = false;

    /**
     * Bitmap decoded from the current captcha, kept so showCaptcha can pass it to
     * Base64Util.gcBitmap before decoding the next one.
     */
    private Bitmap captchaBitmap = null;
    /**
     * Most recent captcha from the presenter; while it is non-null, submitLogin prefixes its key
     * to the typed code.
     */
    private CaptchaBean captcha = null;

    /**
     * Set by showCaptcha; validateInput demands a verify code only while this is true.
     */
    private boolean verifyCodeRequired = false;

    /**
     * Opens the screen for a result; after a successful login the caller's onActivityResult gets
     * RESULT_OK under the given code.
     */
    public static void start(Activity act, int code) {
        Intent intent = new Intent(act, LoginActivity.class);
        act.startActivityForResult(intent, code);
    }

    /**
     * One handler for all five clickable views, routed by view id; the binding class attaches it
     * to each of them.
     */
    @OnClick ({R.id.iv_back, R.id.tv_forget_password, R.id.tv_login, R.id.tv_register, R.id.tv_reload_capture})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_forget_password:
                openResetPassword();
                break;
            case R.id.tv_login:
                submitLogin();
                break;
            case R.id.tv_register:
                openRegister();
                break;
            case R.id.tv_reload_capture:
                reloadCaptcha();
                break;
            default:
                break;
        }
    }

    /**
     * mPresenter is the object built by initPresenter, so this cast holds only while
     * createPresenter returns a LoginPresenter.
     */
    private void reloadCaptcha(){
        ((LoginContract.LoginPresenter)mPresenter).requestCaptcha();
    }

    /**
     * Checks the trimmed fields in a fixed order and stops at the first failure with a toast:
     * empty email, email rejected by RegexUtil.isEmail, empty password, then an empty code only
     * when verifyCodeRequired is set. An all-space password therefore counts as empty.
     */
    private boolean validateInput() {
        String email = mEtEmail.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        String captcha = mEtVerifyCode.getText().toString().trim();

        if (TextUtils.isEmpty(email)) {
            Toast.makeText(mContext, getResources().getString(R.string.register_email_required)
                    , Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!RegexUtil.isEmail(email)) {
            Toast.makeText(mContext, getResources().getString(R.string.register_wrong_email_format)
                    , Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(mContext, getResources().getString(R.string.register_password_required)
                    , Toast.LENGTH_SHORT).show();
            return false;
        }

        if (verifyCodeRequired && TextUtils.isEmpty(captcha)) {
            Toast.makeText(mContext, getResources().getString(R.string.register_captcha_required)
                    , Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void submitLogin() {
        if(validateInput()) {
            String email = mEtEmail.getText().toString().trim();
            String password = mEtPassword.getText().toString().trim();
            String captcha = mEtVerifyCode.getText().toString().trim();
            // this.captcha is the held field, not the local code text; it stays set once any
            // captcha has arrived, even after a later showCaptcha passes false. With key k1 and
            // typed code ab12 the presenter gets "k1,ab12"; with no captcha it gets an empty
            // string and sends an empty body.
            if (this.captcha != null) {
                ((LoginContract.LoginPresenter)mPresenter).login(email, password, this.captcha.getKey() + "," + captcha);
            } else {
                ((LoginContract.LoginPresenter)mPresenter).login(email, password, "");
            }

        }
    }

    private void openRegister() {
        RegisterActivity.start(this, RegisterActivity.requestCode);
    }

    private void openResetPassword() {
        ResetPasswordActivity.start(this);
    }

    /**
     * Delegates to createPresenter, so a subclass overriding that method changes the presenter
     * behind every cast in this class.
     */
    @Override
    protected IBasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Sets the title and installs the keyboard listener on the input root once per view setup.
     */
    @Override
    protected void initView() {

        mTvTitle.setText(getResources().getString(R.string.login_title));

        setupKeyboardListener(mLlInputRoot, mLlInputArea);
    }

    /**
     * 键盘弹出，上移未显示的输入区域
     */
    int lastKeyboardHeight = 0;
    /**
     * On each global layout, the keyboard height is the root view height minus the bottom of the
     * visible display frame. Heights above 200 pixels count as an open keyboard, and the root
     * scrolls so the bottom of the input area meets the visible bottom. For example, an area at y
     * 900 with height 500 and a frame bottom of 1100 gives a scroll of 300.
     */
    private void setupKeyboardListener(View rootLayout, View inputArea) {
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootLayout.getWindowVisibleDisplayFrame(r);
            int screenHeight = rootLayout.getRootView().getHeight();
            int keyboardHeight = screenHeight - r.bottom;

            // Layout passes also happen without any keyboard change; comparing with the last
            // height keeps the scroll from being reapplied on each of them.
            if (keyboardHeight != lastKeyboardHeight) {
                lastKeyboardHeight = keyboardHeight;
                if (keyboardHeight > 200) {
                    int[] location = new int[2];
                    inputArea.getLocationInWindow(location);
                    int y = location[1] + inputArea.getHeight() - r.bottom;
                    // keyboardShown blocks a second scroll when the height changes again while the
                    // keyboard stays open; only a drop to 200 or below clears it.
                    if(!keyboardShown) {
                        rootLayout.scrollTo(0, y);
                    }
                    keyboardShown = true;
                } else {
                    // A small or zero height means the keyboard closed, so the root returns to its
                    // unscrolled position.
                    rootLayout.scrollTo(0, 0);
                    keyboardShown = false;
                }
            }

        });
    }

    @Override
    protected void initData() {}

    protected LoginContract.LoginPresenter createPresenter() {
        return new LoginPresenterImpl(this);
    }

    /**
     * When verifyCodeRequired is true, this frees the previous bitmap, keeps the new captcha and
     * decodes its blob. When it is false, it only hides the image and leaves the held captcha and
     * bitmap as they were.
     */
    @Override
    public void showCaptcha(CaptchaBean captcha, boolean verifyCodeRequired) {
        this.verifyCodeRequired = verifyCodeRequired;
        if (verifyCodeRequired) {
            if (this.captchaBitmap != null) {
                Base64Util.gcBitmap(captchaBitmap);
            }
            this.captcha = captcha;

            mIvCapture.setVisibility(View.VISIBLE);

            //解码图片
            String blob = this.captcha.getBlob();

            // Everything after the first comma is decoded as Base64. With no comma, indexOf
            // returns -1 and substring(0) keeps the whole blob.
            int index = blob.indexOf(',');

            try{
                captchaBitmap = Base64Util.base64ToBitmap(blob.substring(index + 1, blob.length()));
                mIvCapture.setImageBitmap(captchaBitmap);
            } catch (Exception e){
                mIvCapture.setVisibility(View.GONE);
            }

        } else {
            mIvCapture.setVisibility(View.GONE);
        }

    }

    /**
     * Saves the auth object under SPKeys.AUTHBEAN through SPUtil before returning RESULT_OK to the
     * opener and closing.
     */
    @Override
    public void onLoginSuccess(AuthBean authBean) {
        //存储登录信息
        SPUtil.getInstance().putObject(SPKeys.AUTHBEAN, authBean, true);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLoginError(ErrorBean error) {
        Logger.d("error_code=" + error.getErrorCode());
        // 422 and 429 show the verify-code row, request a captcha and toast the server message;
        // 401 only toasts. Any other code is logged and nothing is shown to the user.
        if (error.getErrorCode() == 422 || error.getErrorCode() == 429) {
            mLLVerifyCode.setVisibility(View.VISIBLE);
            ((LoginContract.LoginPresenter)mPresenter).requestCaptcha();
            Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
        if (error.getErrorCode() == 401) {
            Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a RESULT_OK from the register screen: its EMAIL and PASSWORD extras fill
        // the fields and a login is sent at once with an empty captcha, without passing through
        // validateInput.
        if (resultCode == RESULT_OK) {
            if (requestCode == RegisterActivity.requestCode) {
                String email = data.getStringExtra("EMAIL");
                String password = data.getStringExtra("PASSWORD");
                mEtEmail.setText(email);
                mEtPassword.setText(password);

                // login automatically
                ((LoginContract.LoginPresenter)mPresenter).login(email, password, "");
            }
        }
    }
}
