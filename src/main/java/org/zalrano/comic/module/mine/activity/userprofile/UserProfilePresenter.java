/*
 * Sends the profile screen's three account requests and reports each outcome back through the
 * contract's View. Every request builds its body, adds the shared headers, creates the account
 * API, applies the scheduler transformer and subscribes an observer whose success and error
 * callbacks each call one View method. Avatar upload sends a multipart body to a data observer;
 * profile update and invite binding send small JSON objects and ignore the response text, treating
 * any emitted value as success.
 */
package org.zalrano.comic.module.mine.activity.userprofile;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.io.File;

import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.zalrano.comic.api.AccountApi;
import org.zalrano.comic.api.RequestHeaders;
import org.zalrano.comic.base.BasePresenterImpl;
import org.zalrano.comic.bean.ImageBean;
import org.zalrano.comic.network.RxHttpUtils;
import org.zalrano.comic.network.bean.ErrorBean;
import org.zalrano.comic.network.observer.BaseObserver;
import org.zalrano.comic.network.observer.DataObserver;
import org.zalrano.comic.network.transformer.Transformer;

import com.orhanobut.logger.Logger;

public class UserProfilePresenter extends BasePresenterImpl<UserProfileContract.View> implements UserProfileContract.Presenter {

    public UserProfilePresenter(UserProfileContract.View view) {
        super(view);
    }

    @Override
    public void uploadAvatar(final String accessToken, long contentLength, File file) {
        // The whole file becomes one part named "file" under its own file name; contentLength is
        // handed to the API as a separate argument exactly as given.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        RxHttpUtils.getSInstance()
                .addHeaders(RequestHeaders.buildHeaders())
                .createSApi(AccountApi.class)
                .uploadImage(accessToken, contentLength, multipartBody)
                .compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<ImageBean>() {
                    @Override
                    protected void onSuccess(ImageBean imageBean) {
                        // The parsed ImageBean goes to handleAvatar, which shows it on the view
                        // and then logs it.
                        handleAvatar(imageBean);
                    }

                    @Override
                    protected void onError(ErrorBean errorBean) {
                        // The error is shown first and then logged with its code and
                        // message.
                        view.showUploadError(errorBean);
                        // Code and message are joined with no separator, so code 413 with message
                        // "too large" logs as "uploadAvatar413too large".
                        Logger.d("uploadAvatar" + errorBean.getErrorCode() + errorBean.getMessage());
                    }

                    protected void handleAvatar(ImageBean imageBean) {
                        view.showAvatar(imageBean);
                        Logger.d("uploadAvatar Success" + imageBean);
                    }

                    // Nothing runs when the request starts or finishes.
                    @Override
                    protected void onStart(Disposable d) {

                    }

                    @Override
                    protected void onFinished() {

                    }
                });
    }

    @Override
    public void updateProfile(String accessToken, String nickname, String imageId) {
        // Example: nickname "Ann" with an empty imageId gives {"name":"Ann"}; with both empty the
        // body is {}.
        JsonObject jsonObject = new JsonObject();
        if (!TextUtils.isEmpty(nickname)) {
            jsonObject.addProperty("name", nickname);
        }
        if (!TextUtils.isEmpty(imageId)) {
            jsonObject.addProperty("avatar_image_id", imageId);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toString());
        RxHttpUtils.getSInstance()
                .addHeaders(RequestHeaders.buildHeaders())
                .createSApi(AccountApi.class)
                .updateProfile(accessToken,requestBody)
                .map(s -> s == null?"":s)
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void doOnNext(String s) {
                        handleResult(s);
                    }

                    @Override
                    public void doOnSubscriber(Disposable d) {

                    }

                    @Override
                    public void doOnError(ErrorBean errorBean) {
                        // Save failures reach showSaveError with the ErrorBean unchanged.
                        view.showSaveError(errorBean);
                    }

                    public void handleResult(String result) {
                        view.showProfileSaved();
                    }

                    @Override
                    public void doOnCompleted() {

                    }
                });
    }

    @Override
    public void bindInviterCode(String accessToken, String code) {
        JsonObject jsonObject = new JsonObject();
        // No format check happens here; the code goes into friend_code exactly as passed in.
        jsonObject.addProperty("friend_code", code);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toString());
        RxHttpUtils.getSInstance()
                .addHeaders(RequestHeaders.buildHeaders())
                .createSApi(AccountApi.class)
                .acceptInvitation(accessToken,requestBody)
                .map(s -> s == null?"":s)
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void doOnNext(String s) {
                        handleResult(s);
                    }

                    @Override
                    public void doOnSubscriber(Disposable d) {

                    }

                    @Override
                    public void doOnError(ErrorBean errorBean) {
                        // Failure reports the error with false, while success reports null with
                        // true, so the view can branch on the flag alone.
                        view.showInviterCodeResult(errorBean,false);
                    }

                    public void handleResult(String result) {
                        view.showInviterCodeResult(null, true);
                    }

                    @Override
                    public void doOnCompleted() {

                    }
                });
    }
}
