/*
 * Builds a multipart upload request from a local file path and sends it through a lazily created,
 * shared Retrofit instance bound to UploadFileApi. The two-argument upload composes
 * Transformer.switchSchedulers, so it runs off the main thread and delivers on it. The
 * three-argument upload returns the call Observable unchanged and leaves threading to the caller.
 */
package org.zalrano.comic.network.upload;

import io.reactivex.Observable;

import android.app.Dialog;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.zalrano.comic.network.http.RetrofitClient;
import org.zalrano.comic.network.transformer.Transformer;

public class UploadRetrofit {

    private static volatile UploadRetrofit instance = null;
    private static String baseUrl = "https://api.github.com/";
    private Retrofit mRetrofit = new Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)
            .build();

    public static UploadRetrofit getInstance() {
        // Double-checked creation: the volatile field lets the unlocked first check see an
        // instance published inside the lock.
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new UploadRetrofit();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    public static Observable<ResponseBody> uploadImg(String url, String path) {
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part uses the form field name uploaded_file and the file's own name as its file
        // name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("uploaded_file", file.getName(), requestFile);
        UploadFileApi api = getInstance().getRetrofit().create(UploadFileApi.class);
        return api.uploadImg(url, body)
                .compose(Transformer.switchSchedulers());
    }

    public static Observable<ResponseBody> uploadImg(String url, String path, Dialog dialog) {
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("uploaded_file", file.getName(), requestFile);
        UploadFileApi api = getInstance().getRetrofit().create(UploadFileApi.class);
        return api.uploadImg(url, body);
    }
}
