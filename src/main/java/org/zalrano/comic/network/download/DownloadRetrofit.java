/*
 * Keeps one shared Retrofit set up for downloads, with RxJava call adapters, and the static
 * downloadFile turns a URL into a stream of the raw body. getInstance builds the instance once,
 * and later calls reuse it. Each download makes a DownloadApi from that Retrofit and applies the
 * shared scheduler transformer before returning.
 */
package org.zalrano.comic.network.download;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.ResponseBody;
import retrofit2.Retrofit;

import org.zalrano.comic.network.transformer.Transformer;

/**
 * @description:使用单例来提供单独的
 */
public class DownloadRetrofit {

    private static String baseUrl = "https://api.github.com/";

    private static volatile DownloadRetrofit instance;

    private Retrofit mRetrofit;

    /**
     * 单例
     */
    public static DownloadRetrofit getInstance() {
        // The volatile field with a second check inside the lock stops two threads from each
        // building an instance.
        if (instance == null) {
            synchronized (DownloadRetrofit.class) {
                if (instance == null) {
                    instance = new DownloadRetrofit();
                }
            }
        }
        return instance;
    }

    public DownloadRetrofit() {
        mRetrofit = new Retrofit.Builder()
                // 首先经过RxJava平台转化之后
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                // 转换器，将String转换为我们想要的对象
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    /**
     * 获取Retrofit
     */
    public Retrofit getRetrofit() {
        return mRetrofit;
    }


    /**
     * Nothing happens until the returned Observable is subscribed.
     */
    public static Observable<ResponseBody> downloadFile(String fileUrl) {
        return getInstance()
                .getRetrofit()
                .create(DownloadApi.class)
                .downloadFile(fileUrl)
                .compose(Transformer.switchSchedulers());

    }
}
