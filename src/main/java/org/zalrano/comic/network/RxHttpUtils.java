/*
 * Splits app-wide settings from per-request state. The shared object from getInstance() holds the
 * base URL and, through the static field, the Application given to init. Each getSInstance()
 * object copies that URL and collects its own headers. A call runs setBaseUrl on the shared object
 * first, then getSInstance().addHeaders(...).createSApi(cls), which hands base URL and headers to
 * RetrofitClient for a new Retrofit service. A request made before setBaseUrl carries a null base
 * URL.
 */
package org.zalrano.comic.network;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.zalrano.comic.network.http.RetrofitClient;

/**
 * Entry point for API calls: getSInstance() starts a single request, whose headers go with the
 * API that createSApi then builds on the base URL set through getInstance().
 */
public class RxHttpUtils {

    /**
     * Created on the first getInstance call; its baseUrl is the value every later getSInstance
     * copies.
     */
    private static RxHttpUtils instance;

    /**
     * Static, so getContext works from any class once init has run on any instance; it returns
     * null before that.
     */
    private static Application context;

    private String baseUrl;

    /**
     * Per-object headers; addHeaders merges into this map, so a key given twice keeps the later
     * value.
     */
    private final Map<String, Object> headers = new HashMap<>();

    public static RxHttpUtils getInstance() {
        if (instance == null) {
            synchronized (RxHttpUtils.class) {
                if (instance == null) {
                    instance = new RxHttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * A fresh request that takes the base URL of getInstance(), so headers never carry over from
     * one request to the next.
     */
    public static RxHttpUtils getSInstance() {
        RxHttpUtils single = new RxHttpUtils();
        // Copies the URL as it is now, so a later setBaseUrl on the shared object does not reach
        // requests already made.
        single.baseUrl = getInstance().baseUrl;
        return single;
    }

    public RxHttpUtils init(Application app) {
        context = app;
        return this;
    }

    public static Context getContext() {
        return context;
    }

    public RxHttpUtils setBaseUrl(String baseUrl) {
        // Retrofit wants a base URL that ends with '/'.
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        return this;
    }

    public RxHttpUtils addHeaders(Map<String, Object> headers) {
        this.headers.putAll(headers);
        return this;
    }

    public <K> K createSApi(Class<K> cls) {
        return RetrofitClient.getInstance().create(baseUrl, headers).create(cls);
    }
}
