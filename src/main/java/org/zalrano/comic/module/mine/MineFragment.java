/*
 * Shows the signed-in user's account summary, or a login prompt when no auth record is stored, and
 * saves a bundled image into the device gallery. On initView and on every onResume,
 * refreshAuthState reads the stored AuthBean and, if one exists, builds an authorization value and
 * asks the presenter for account data; the presenter answers through showAccountInfo or showError.
 * The authBean and accountInfo fields carry that state between those callbacks and the click
 * handlers. Saving the image checks storage permission on API 23 and up, and resumes in
 * onRequestPermissionsResult once access is granted.
 */
package org.zalrano.comic.module.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.zalrano.comic.R;
import org.zalrano.comic.base.BaseLazyFragment;
import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.bean.ImageBean;
import org.zalrano.comic.bean.auth.AuthBean;
import org.zalrano.comic.bean.user.AccountInfo;
import org.zalrano.comic.common.utils.SPUtil;
import org.zalrano.comic.module.login.LoginActivity;
import org.zalrano.comic.module.mine.activity.settting.SettingActivity;
import org.zalrano.comic.module.mine.activity.userprofile.UserProfileActivity;
import org.zalrano.comic.network.bean.ErrorBean;
import org.zalrano.comic.network.constant.SPKeys;
import org.zalrano.comic.utils.ImageLoader;

public class MineFragment extends BaseLazyFragment implements MineContract.MineView {

    @BindView(R.id.tv_login)
    TextView mTvLogin;
    @BindView(R.id.tv_nickname)
    TextView mTvNickName;
    @BindView(R.id.tv_promote_code)
    TextView mTvPromoteCode;
    @BindView(R.id.ll_account_info)
    LinearLayout mLlAccountInfo;
    @BindView(R.id.iv_profile_photo)
    ImageView mIvProfilePhoto;
    @BindView(R.id.iv_nav_edit)
    ImageView mIvNavEdit;
    @BindView(R.id.tv_save_qr)
    TextView mTvSaveQr;
    /**
     * Last account received in showAccountInfo and handed to the profile screen; null until the
     * first successful fetch, and showError does not reset it.
     */
    private AccountInfo accountInfo = null;
    /**
     * Auth record loaded by refreshAuthState; null means logged out, and showError sets it back to
     * null on code 401.
     */
    private AuthBean authBean;

    @Override
    protected IBasePresenter initPresenter() {
        // Delegates to createPresenter, whose MinePresenter is the object refreshAuthState later
        // casts mPresenter back to.
        return createPresenter();
    }

    @OnClick({R.id.tv_login, R.id.iv_nav_setting, R.id.iv_nav_edit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                LoginActivity.start(getActivity(), LoginActivity.requestCode);
                break;
            case R.id.iv_nav_setting:
                SettingActivity.start(getActivity(), SettingActivity.requestCode);
                break;
            case R.id.iv_nav_edit:
                // The check is on authBean, not accountInfo, so the profile screen receives
                // whatever accountInfo holds at the moment of the tap.
                if (authBean != null) {
                    UserProfileActivity.start(getActivity(), UserProfileActivity.requestCode, accountInfo);
                } else {
                    LoginActivity.start(getActivity(), LoginActivity.requestCode);
                }

                break;
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @OnClick(R.id.tv_save_qr)
    void saveQr(View view) {
        switch (view.getId()) {
            case R.id.tv_save_qr:
                // Runtime permission checks exist only from API 23 (M); older versions grant
                // storage access at install, so they save straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        // Request code 102 is the one matched in onRequestPermissionsResult, which
                        // performs the save once the user grants access.
                        requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                102);
                    } else {
                        Bitmap bitmap = drawableToBitmap(getResources().getDrawable(R.drawable.bg_main));
                        saveQrImage(mContext, bitmap);
                    }
                } else {
                    Bitmap bitmap = drawableToBitmap(getResources().getDrawable(R.drawable.bg_main));
                    saveQrImage(mContext, bitmap);
                }
                break;
        }
    }

    /**
     * 保存二维码到相册
     */
    public void saveQrImage(Context context, Bitmap bitmap) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is fixed, so each save replaces the file written by the previous one.
        String fileName = "comi_qr.jpg";
        FileOutputStream fos = null;
        String filePath = appDir.getAbsolutePath() + File.separator + fileName;
        File file = new File(appDir, fileName);
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; compress writes the whole bitmap into the
            // stream before it is flushed and closed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            try {
                fos.close();
            } catch (IOException ignore) {
            }
            return;
        }
        try {
            // insertImage copies the saved file into the MediaStore image collection; the toast
            // appears only if that call does not throw.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
            Toast.makeText(mContext, getResources().getString(R.string.share_qr), Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + filePath)));
    }

    /**
     * Renders a drawable into a new bitmap of its intrinsic size. Opaque drawables get RGB_565 at
     * 2 bytes per pixel with no alpha; anything else gets ARGB_8888 at 4 bytes so transparency is
     * kept. For example, a 200x100 opaque drawable yields a 40,000-byte bitmap instead of 80,000.
     * The drawable must report a positive intrinsic width and height, because createBitmap rejects
     * sizes below 1.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();   // 取 drawable 的长宽
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;         // 取 drawable 的颜色格式
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);     // 建立对应 bitmap
        Canvas canvas = new Canvas(bitmap);         // 建立对应 bitmap 的画布
        // draw paints only within the drawable's bounds, so setting them to the bitmap size makes
        // the content fill the bitmap exactly.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);      // 把 drawable 内容画到画布中
        return bitmap;
    }

    @Override
    protected void initView() {
        Logger.d("MineFragment initView");
        // The edit icon stays unclickable until showAccountInfo enables it after a successful
        // fetch.
        mIvNavEdit.setClickable(false);
        refreshAuthState();
    }

    private void refreshAuthState() {
        // The record is re-read from SPUtil on every call, so a login or logout done on another
        // screen is picked up when this fragment resumes.
        authBean = SPUtil.getInstance().getObject(SPKeys.AUTHBEAN, AuthBean.class);

        if (authBean != null) {
            // Token type and access token are joined by one space; for example, type "Bearer" with
            // token "abc" gives "Bearer abc".
            String authorization = authBean.getToken_type() + " " + authBean.getAccess_token();
            ((MineContract.MinePresenter) mPresenter).fetchAccountInfo(authorization);
            ((MineContract.MinePresenter) mPresenter).fetchProfileExtras(authorization);
        } else {
            // With no auth record, the login prompt is shown and the account block is hidden.
            mTvLogin.setVisibility(View.VISIBLE);
            mLlAccountInfo.setVisibility(View.GONE);
        }
    }

    protected MineContract.MinePresenter createPresenter() {
        return new MinePresenterImpl(this);
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResume() {
        Logger.d("MineFragment onResume");
        // The refresh runs before super, so every return to this fragment re-reads auth and starts
        // a new account fetch.
        refreshAuthState();
        super.onResume();
    }

    @Override
    public void showAccountInfo(AccountInfo accountInfo) {
        mIvNavEdit.setClickable(true);
        this.accountInfo = accountInfo;
        mTvLogin.setVisibility(View.GONE);
        mLlAccountInfo.setVisibility(View.VISIBLE);
        // The nickname falls back to the account id when the profile is missing or its name is
        // empty.
        if (accountInfo.getProfile() != null && !TextUtils.isEmpty(accountInfo.getProfile().getName())) {
            mTvNickName.setText(accountInfo.getProfile().getName());
        } else {
            mTvNickName.setText(accountInfo.getId());
        }

        // When there is no friend code, the promote-code view keeps whatever text it already had.
        if (accountInfo.getProfile() != null && !TextUtils.isEmpty(accountInfo.getProfile().getFriend_code())) {
            mTvPromoteCode.setText(accountInfo.getProfile().getFriend_code());
        }
        // The avatar loads by image id at 100x100 dp; with no profile or no avatar the launcher
        // icon is set instead, which also replaces an avatar left from an earlier account.
        if (this.accountInfo.getProfile() != null) {
            ImageBean avatarBean = this.accountInfo.getProfile().getAvatar();
            if (avatarBean != null) {
                String id = avatarBean.getId();
                ImageLoader.request(mContext, id).setWidthDp(100).setHeightDp(100).into(mIvProfilePhoto);
            } else {
                mIvProfilePhoto.setImageResource(R.mipmap.ic_launcher);
            }
        } else {
            mIvProfilePhoto.setImageResource(R.mipmap.ic_launcher);
        }
    }

    @Override
    public void showError(ErrorBean errorBean) {
        // Only 401 clears the stored auth bean and resets the screen to logged-out, so the edit
        // icon opens the login. Other errors leave the UI as it is.
        if (errorBean.getErrorCode() == 401) {
            SPUtil.getInstance().remove(SPKeys.AUTHBEAN, true);
            authBean = null;
            mTvLogin.setVisibility(View.VISIBLE);
            mLlAccountInfo.setVisibility(View.GONE);
            mIvProfilePhoto.setImageResource(R.mipmap.ic_launcher);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 102:
                // An empty result array counts as not granted; the save runs only when the single
                // requested permission was granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Bitmap bitmap = drawableToBitmap(getResources().getDrawable(R.drawable.bg_main));
                    saveQrImage(mContext, bitmap);
                }
                break;
            default:
                // Request codes other than 102 are passed to the base implementation.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
