/*
 * Edits the signed-in user's profile: nickname, avatar, email verification and inviter code.
 * initView takes AccountInfo from the starting intent and the login from SPUtil. Each presenter
 * request sends the token as the token type and access token joined by a space. A new avatar
 * passes through a chain of activity results: gallery (code 0) or camera (code 3) leads to a crop
 * step (code 69). Its output file is decoded, previewed, size-checked and uploaded, and showAvatar
 * or showUploadError then settles avatarId and the preview. A successful save returns RESULT_OK.
 */
package org.zalrano.comic.module.mine.activity.userprofile;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.zalrano.comic.R;
import org.zalrano.comic.base.BaseActivity;
import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.bean.ImageBean;
import org.zalrano.comic.bean.auth.AuthBean;
import org.zalrano.comic.bean.user.AccountInfo;
import org.zalrano.comic.bean.user.UserProfile;
import org.zalrano.comic.common.utils.FileUtil;
import org.zalrano.comic.common.utils.SPUtil;
import org.zalrano.comic.module.mine.activity.userprofile.dialog.InviterCodeDialog;
import org.zalrano.comic.module.mine.activity.userprofile.dialog.PicturePickerPopup;
import org.zalrano.comic.module.mine.activity.userprofile.verifyemail.VerifyEmailActivity;
import org.zalrano.comic.network.bean.ErrorBean;
import org.zalrano.comic.network.constant.SPKeys;
import org.zalrano.comic.utils.ImageLoader;

public class UserProfileActivity extends BaseActivity implements UserProfileContract.View
{
    @BindView(R.id.rl_email)
    RelativeLayout mRlEmail;
    @BindView(R.id.rl_inviter_code)
    RelativeLayout mRlInviterCode;
    @BindView(R.id.tv_email)
    TextView mTvEmail;
    @BindView(R.id.tv_email_status)
    TextView mTvEmailStatus;
    @BindView(R.id.tv_inviter_code)
    TextView mTvInviterCode;
    @BindView(R.id.iv_profile_photo)
    ImageView mIvProfilePhoto;
    @BindView(R.id.et_nick_name)
    EditText mEtNickName;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    /**
     * Set by showAvatar from the uploaded image's id, and reset to null when showAvatar gets no
     * image. saveProfile sends whatever value it holds.
     */
    private String avatarId = null;
    private AuthBean authBean;
    /**
     * Comes from the intent extra. openVerifyEmail, saveProfile, showInviterCodeDialog and
     * showUploadError read it without a null check, so the screen needs the extra to be present.
     */
    private AccountInfo accountInfo;
    private PicturePickerPopup photoDialog = null;
    private InviterCodeDialog inviterCodeDialog = null;
    /**
     * Fixed file names in the external storage root, both set in initView. cropPath receives the
     * cropped image and photoPath receives the camera shot.
     */
    private String cropPath;
    private String photoPath;
    public static int requestCode = 10001;
    private Uri tempUri = null;

    @Override
    protected IBasePresenter initPresenter() {
        return this.createPresenter();
    }

    /**
     * Packs AccountInfo under "ACCOUNT_INFO", the same key initView reads back.
     */
    public static void start(Activity activity, int requestCode, AccountInfo accountInfo) {
        Intent intent = new Intent(activity, UserProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("ACCOUNT_INFO", accountInfo);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @OnClick({R.id.rl_email, R.id.rl_profile_photo, R.id.tv_cancel, R.id.tv_inviter_code, R.id.tv_save})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_email:
                openVerifyEmail();
                break;
            case R.id.rl_profile_photo:
                showPhotoDialog();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_inviter_code:
                showInviterCodeDialog();
                break;
            case R.id.tv_save:
                saveProfile();
                break;
        }
    }

    private void openVerifyEmail() {
        // 10002 is the request code that onActivityResult handles by marking the email as
        // verified.
        VerifyEmailActivity.start(this, accountInfo.getEmail(), 10002);
    }

    private void saveProfile() {
        String authToken = this.authBean.getToken_type() + " " + this.authBean.getAccess_token();
        String newName = mEtNickName.getText().toString().trim();
        // After trimming, the nickname must be 4 to 16 characters inclusive. For example, "  abc "
        // trims to 3 characters and only shows the error toast, while "abcd" passes.
        if (newName.length() >= 4 && newName.length() <= 16) {
            // An unchanged nickname is replaced by null before the presenter call, so only a
            // changed name is passed as a value.
            if (newName.equals(this.accountInfo.getProfile().getName())) {
                newName = null;
            }

            ((UserProfileContract.Presenter) this.mPresenter).updateProfile(authToken, newName, this.avatarId);
        } else {
            Toast.makeText(this.mContext, this.getResources().getString(R.string.nick_name_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void showPhotoDialog() {
        // The popup is built once. Its two choices route to openGallery and openCamera with this
        // activity.
        if (this.photoDialog == null) {
            this.photoDialog = new PicturePickerPopup(this, new PicturePickerPopup.PicturePickerListener() {
                @Override
                public void onPickPhoto() {
                    openGallery((Activity) UserProfileActivity.this.mContext);
                }

                @Override
                public void onTakePhoto() {
                    openCamera((Activity) UserProfileActivity.this.mContext);
                }
            });
        }

        photoDialog.show(this);
    }

    private void showInviterCodeDialog() {
        // The inviter-code dialog opens only for a confirmed email. onEmailVerified can switch
        // this flag during the session.
        if (this.accountInfo.isEmail_confirmed()) {
            if (this.inviterCodeDialog == null) {
                this.inviterCodeDialog = new InviterCodeDialog(this.mContext);
            }
            // The token is built when confirm is tapped and sent with the entered code. The
            // outcome comes back through showInviterCodeResult.
            this.inviterCodeDialog.build().setConfirmListener((code) -> {
                String authToken = this.authBean.getToken_type() + " " + this.authBean.getAccess_token();
                ((UserProfileContract.Presenter) this.mPresenter).bindInviterCode(authToken, code);
            }).setCancelListener(null).show();
        } else {
            Toast.makeText(this.mContext, this.getResources().getString(R.string.email_should_validate), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userprofile;

    }

    @Override
    protected void initView() {
        cropPath = Environment.getExternalStorageDirectory() + File.separator + "cropImage.jpeg";
        photoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";

        authBean = SPUtil.getInstance().getObject(SPKeys.AUTHBEAN, AuthBean.class);
        // Read under the same key that start() writes. If it is null, every view keeps its layout
        // defaults.
        accountInfo = this.getIntent().getExtras().getParcelable("ACCOUNT_INFO");
        if (accountInfo != null) {

            this.mTvEmail.setText(accountInfo.getEmail());
            if (accountInfo.isEmail_confirmed()) {
                this.mTvEmailStatus.setText(this.getResources().getString(R.string.verified));
                // A verified email row stops responding to taps, so verification cannot be opened
                // again.
                this.mRlEmail.setClickable(false);
            } else {
                this.mTvEmailStatus.setText(this.getResources().getString(R.string.unverified));
                this.mRlEmail.setClickable(true);
            }

            // The inviter row is shown only while no inviter is set.
            if (accountInfo.getInviter() != null) {
                this.mRlInviterCode.setVisibility(View.GONE);
            } else {
                this.mRlInviterCode.setVisibility(View.VISIBLE);
            }

            UserProfile profile = accountInfo.getProfile();
            // An empty name leaves the field blank with a hint instead.
            if (!TextUtils.isEmpty(profile.getName())) {
                this.mEtNickName.setText(profile.getName());
            } else {
                this.mEtNickName.setHint(getResources().getString(R.string.set_nick_name));
            }

            if (profile.getAvatar() != null) {
                String id = profile.getAvatar().getId();
                // The saved avatar is loaded by id at 48x48 dp. Without an avatar, the launcher
                // icon is shown instead.
                ImageLoader.request(this.mContext, id).setWidthDp(48).setHeightDp(48).into(mIvProfilePhoto);
            } else {
                mIvProfilePhoto.setImageResource(R.mipmap.ic_launcher);
            }
        }

    }

    /**
     * Runs after the verify screen returns RESULT_OK for 10002. It updates accountInfo so the
     * inviter dialog works without reloading the account.
     */
    private void onEmailVerified() {
        this.mTvEmailStatus.setText(this.getResources().getString(R.string.verified));
        this.mRlEmail.setClickable(false);
        this.mRlInviterCode.setClickable(true);
        this.accountInfo.setEmail_confirmed(true);
    }

    @Override
    protected void initData() {

    }

    protected UserProfileContract.Presenter createPresenter() {
        return new UserProfilePresenter(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The codes match the requests in openGallery and openCamera. When granted, the same action
        // is retried. When denied, nothing happens.
        switch (requestCode) {
            case REQUEST_STORAGE_READ_ACCESS_PERMISSION:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery((Activity) mContext);
                }
                break;
            case REQUEST_STORAGE_WRITE_ACCESS_PERMISSION:
                // the camera needs both the camera and the storage permission
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openCamera((Activity) mContext);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void openCamera(Activity activity) {
        // The permission check applies only on API 23 and above. Older versions go straight to the
        // camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                        activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);
        } else {
            try {
                // The popup is closed before the camera starts. The shot is written to photoPath,
                // and the result returns with request code 3.
                photoDialog.dismiss();
                // 调用相机拍照

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定调用相机拍照后照片的储存路径
                Uri uri = Uri.fromFile(new File(photoPath));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                startActivityForResult(intent, 3);
            } catch (Exception e) {
                Toast.makeText(mContext, getResources().getString(R.string.no_take_photo_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void openGallery(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The outcome arrives in onRequestPermissionsResult, which calls openGallery again
            // once the permission is granted.
            requestPermissionWithRationale(Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.permission_read_storage_rationale), REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            photoDialog.dismiss();

            // Picks from external images. The result returns with request code 0.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 0);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void requestPermissionWithRationale(final String permission, String rationale, final int requestCode) {
        // This is true after an earlier denial. The request is then made only when the user taps
        // OK in the explanation dialog, and Cancel drops it.
        if (shouldShowRequestPermissionRationale(permission)) {
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.permission_title_rationale)
                    .setMessage(rationale)
                    .setNegativeButton(R.string.label_cancel, null)
                    .setPositiveButton(R.string.label_Ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{permission}, requestCode);
                        }
                    })
                    .show();
        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("UserProfileActivity", "onActivityResult");
        // Any result other than RESULT_OK, such as a cancelled picker, camera, crop or verify
        // screen, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    //  相册选择照片
                    Uri uri = data.getData();
                    imageUri = cropImage(uri); // 裁剪
                    break;
                case 3:
                    // 相机拍照结果
                    File file = new File(photoPath);
                    Uri tmpUri = Uri.fromFile(file);
                    imageUri = cropImage(tmpUri); // 裁剪
                    break;
                // 69 matches the request code that cropImage starts with.
                case 69:
                    // 剪裁结果
                    handleCropResult();
                    break;
                case 10002:
                    onEmailVerified();
                    break;

            }
        }
    }

    /**
     * Holds the crop destination. cropImage sets it before the crop starts, and handleCropResult
     * reads it back.
     */
    private Uri imageUri = null;

    // 剪裁照片
    public Uri cropImage(Uri uri) {
        // The crop writes a 512x512 square JPEG to cropPath. Because "return-data" is false, the
        // image is read from this file and not from the result intent.
        imageUri = Uri.parse("file:///" + cropPath);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 512);
        intent.putExtra("outputY", 512);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false);
        startActivityForResult(intent, 69);
        return imageUri;
    }

    private void handleCropResult() {
        Logger.d("handleCropResult");

        // Without a crop destination, a short toast is shown and nothing is uploaded.
        if (imageUri == null) {
            Toast.makeText(this, "\u65e0\u6cd5\u526a\u5207\u9009\u62e9\u56fe\u7247",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The decoded image is shown as a preview before the upload. When decoding yields null,
        // nothing is shown or uploaded.
        Bitmap bmp = loadBitmap(imageUri);

        if (bmp != null) {
            mIvProfilePhoto.setImageBitmap(bmp);
            uploadAvatar(imageUri);
        }
    }

    /**
     * Opens the URI through the ContentResolver, and try-with-resources closes the stream. An
     * IOException or undecodable data returns null.
     */
    public Bitmap loadBitmap(Uri imageUri) {
        Bitmap image = null;
        try (InputStream in = getContentResolver().openInputStream(imageUri)) {
            image = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Removes only the camera file at photoPath, and only when it exists as a regular file.
     */
    private void deleteTempPhoto() {
        File picture = new File(photoPath);
        if (picture.exists() && picture.isFile()) {
            picture.delete();
        }
    }

    // 上传头像
    private void uploadAvatar(Uri avatarUri) {
        Logger.t("UserProfileActivity").d("uploadAvatar");
        if (avatarUri != null) {
            // The file path is recovered from the URI by decoding its encoded path, so for example
            // "%20" turns back into a space.
            String uriPath = Uri.decode(avatarUri.getEncodedPath());
            File avatarFile = new File(uriPath);
            long avatarSize = FileUtil.getFileSize(avatarFile);
            // The file must be between 1 and 4,000,000 bytes. For example, 4,000,001 bytes or a
            // size of 0 shows the size-limit toast and sends nothing.
            if (avatarSize <= 4000000 && avatarSize != 0) {
                String authToken = this.authBean.getToken_type() + " " + this.authBean.getAccess_token();
                ((UserProfileContract.Presenter) mPresenter).uploadAvatar(authToken, avatarSize, avatarFile);
            } else {
                Toast.makeText(this.mContext, R.string.tip_photo_file_size_limit, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showAvatar(ImageBean bean) {

        if (bean != null) {
            // The new id replaces avatarId and is sent with the next save.
            avatarId = bean.getId();
            //fill Avatar
            ImageLoader.request(this.mContext, avatarId).setWidthDp(48).setHeightDp(48).into(mIvProfilePhoto);
        } else {
            avatarId = null;
        }

        //delete photo
        deleteTempPhoto();
    }

    @Override
    public void showUploadError(ErrorBean errorBean) {
        // A failed upload puts back the saved avatar, or the launcher icon if there is none.
        // avatarId is left as it was.
        UserProfile profile = accountInfo.getProfile();
        if (profile.getAvatar() != null) {
            String id = profile.getAvatar().getId();
            ImageLoader.request(this.mContext, id).setWidthDp(48).setHeightDp(48).into(mIvProfilePhoto);
        } else {
            mIvProfilePhoto.setImageResource(R.mipmap.ic_launcher);
        }
        //delete photo
        deleteTempPhoto();
    }

    @Override
    public void showInviterCodeResult(ErrorBean errorBean, boolean result) {
        if (result) {
            // A successful binding hides the inviter row.
            this.mRlInviterCode.setVisibility(View.GONE);
        } else if (errorBean.getErrorCode() == 422) {
            // For 422, errors is treated as a map from field name to a list of messages. The first
            // message of each field is taken and each is followed by a newline, so {"code":
            // ["invalid"]} gives "invalid\n".
            Map errors = (Map) errorBean.getErrors();
            Set<String> keys = errors.keySet();
            Iterator<String> i = keys.iterator();
            String error = "";
            while (i.hasNext()) {
                String key = i.next();
                ArrayList<String> list = (ArrayList<String>) errors.get(key);
                error += list.get(0) + "\n";
            }
            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
        } else {
            // Any other failure shows the error's own message.
            Toast.makeText(mContext, errorBean.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showSaveError(ErrorBean errorBean) {
        // A failed save only shows the message. The screen stays open so the user can edit and try
        // again.
        Toast.makeText(mContext, errorBean.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProfileSaved() {
        // RESULT_OK tells the caller that the profile was saved.
        setResult(RESULT_OK);
        finish();
    }
}
