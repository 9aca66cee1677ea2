/*
 * Application start-up: onCreate stores the singleton, adds the Android log adapter, initialises
 * Utils, points RxHttpUtils at the API base URL and then fires GET init. The init request runs
 * asynchronously through Transformer.switchSchedulers into a DataObserver. On success the observer
 * sorts the image servers and keeps the first one's URL in imageServerUrl, which getImageServerUrl
 * hands to callers. Until that answer arrives, or when the request fails (the failure is only
 * logged), the URL stays empty. PageLoadTracker is a shared counter whose synchronized methods may
 * be called from several threads.
 */
package org.zalrano.comic;

import android.app.Application;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

import org.zalrano.comic.api.AppInitApi;
import org.zalrano.comic.api.RequestHeaders;
import org.zalrano.comic.bean.ImgServerBean;
import org.zalrano.comic.bean.InitBean;
import org.zalrano.comic.common.utils.Utils;
import org.zalrano.comic.network.RxHttpUtils;
import org.zalrano.comic.network.bean.ErrorBean;
import org.zalrano.comic.network.observer.DataObserver;
import org.zalrano.comic.network.transformer.Transformer;

/**
 * Sets up logging, the utils and the API client, then asks the server (GET init) for the image
 * server that every picture URL starts with.
 */
public class ComicApplication extends Application {

    /**
     * JVM system property that points the app at another API server than RequestHeaders'.
     */
    public static final String API_URL_PROPERTY = "comic.api.url";

    /**
     * Set in onCreate; it is null before the platform has created the Application.
     */
    private static ComicApplication instance;

    public final PageLoadTracker pageLoadTracker = new PageLoadTracker();

    private String imageServerUrl = "";

    public static ComicApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance() already works for anything the following steps trigger.
        instance = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
        Utils.init(this);
        // If the system property is set it overrides RequestHeaders.getBaseUrl(); the base URL is
        // set before loadInit builds its API.
        RxHttpUtils.getInstance().init(this)
                .setBaseUrl(System.getProperty(API_URL_PROPERTY, RequestHeaders.getBaseUrl()));
        // Runs last, after logging, Utils and the HTTP client are ready.
        loadInit();
    }

    private void loadInit() {
        RxHttpUtils.getSInstance()
                .addHeaders(RequestHeaders.buildHeaders())
                .createSApi(AppInitApi.class)
                .getInit()
                .compose(Transformer.switchSchedulers())
                .subscribe(new DataObserver<InitBean>() {
                    @Override
                    protected void onStart(Disposable d) {
                    }

                    @Override
                    protected void onSuccess(InitBean init) {
                        List<ImgServerBean> servers = init.getImgServers();
                        // A null or empty server list leaves imageServerUrl as it was, which is ""
                        // on first launch.
                        if (servers != null && !servers.isEmpty()) {
                            // ImgServerBean sorts the highest priority first.
                            Collections.sort(servers);
                            // Collections.sort reorders the list held by init in place, and only
                            // the first element after sorting is used.
                            imageServerUrl = servers.get(0).getImgServerUrl();
                        }
                    }

                    @Override
                    protected void onError(ErrorBean errorBean) {
                        // Nothing is retried, so getImageServerUrl keeps returning "".
                        Logger.d("init onError " + errorBean.getMessage());
                    }

                    @Override
                    protected void onFinished() {
                    }
                });
    }

    /**
     * The image server from GET init, "" until it has answered.
     */
    public String getImageServerUrl() {
        return imageServerUrl;
    }

    /**
     * Counts the reader's page pictures that are loading: begin() as one starts, end() as it
     * loads or fails.
     */
    public static class PageLoadTracker {

        /**
         * Number of pictures begun but not yet ended; begin() and end() change it only under the
         * instance lock.
         */
        private int loading;

        public synchronized void begin() {
            loading++;
        }

        public synchronized void end() {
            // For example, two begin() calls followed by one end() log 1.
            loading--;
            Logger.d("page pictures loading: " + loading);
        }
    }
}
