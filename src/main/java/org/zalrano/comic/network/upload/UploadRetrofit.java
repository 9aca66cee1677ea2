package org.zalrano.comic.network.upload;

import a.a.Observable;

import android.app.Dialog;

import d.Retrofit;
import d.a.a.RxJava2CallAdapterFactory;
import d.b.a.a_2;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.zalrano.comic.network.http.RetrofitClient;
import org.zalrano.comic.network.transformer.Transformer;

/**
 * Builds multipart image uploads through one lazily created Retrofit instance.
 */
public class UploadRetrofit {

    private static UploadRetrofit instance = null;
    /**
     * Retrofit insists on a base URL ending in '/', even though every upload passes its own full
     * URL.
     */
    private static String baseUrl = "https://api.github.com/";
    private Retrofit mRetrofit = new Retrofit.Builder()
            .a(RxJava2CallAdapterFactory.a())
            .a(a_2.a())
            .a(baseUrl)
            .a();

    public static UploadRetrofit getInstance() {
        // The instance is checked twice, before and inside the lock, so only one instance is built
        // even when threads race.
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
        // The path is not checked here; a missing or unreadable file only fails once the request
        // body is written.
        File file = new File(path);
        RequestBody requestFile = RequestBody.a(MediaType.a("multipart/form-data"), file);
        // The form field name "uploaded_file" is what the server receives, so changing it changes
        // the request.
        MultipartBody.Part body = MultipartBody.Part.a("uploaded_file", file.getName(), requestFile);
        UploadFileApi api = getInstance().getRetrofit().a(UploadFileApi.class);
        return api.uploadImg(url, body)
                .a(Transformer.switchSchedulers());
    }

    /**
     * This overload returns the raw call, without the transformer and without using the dialog.
     */
    public static Observable<ResponseBody> uploadImg(String url, String path, Dialog dialog) {
        File file = new File(path);
        RequestBody requestFile = RequestBody.a(MediaType.a("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.a("uploaded_file", file.getName(), requestFile);
        UploadFileApi api = getInstance().getRetrofit().a(UploadFileApi.class);
        return api.uploadImg(url, body);
    }
}
