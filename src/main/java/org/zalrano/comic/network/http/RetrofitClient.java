/*
 * Makes a new Retrofit on every create call, all built from one OkHttpClient through newBuilder,
 * so the calls share its connection pool and dispatcher. The headers are copied into
 * requestHeaders and set on every outgoing request by an interceptor. Converter factories are
 * asked in the order they are added, so the empty-body check sees each body first.
 */
package org.zalrano.comic.network.http;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.zalrano.comic.network.converter.NullOnEmptyConverterFactory;

/**
 * Builds the Retrofit of a request: one shared OkHttp client, the request's headers added to every
 * call, and empty bodies as null before the String (scalars) and JSON (Gson) converters.
 */
public class RetrofitClient {

    private static RetrofitClient instance;

    /**
     * Used here only as the template that newBuilder copies; calls go through the per-request
     * client built from it.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public Retrofit create(String baseUrl, Map<String, Object> headers) {
        // Copied so that later changes to the caller's map cannot alter a service already built.
        final Map<String, Object> requestHeaders = new HashMap<>(headers);
        OkHttpClient requestClient = client.newBuilder()
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    for (Map.Entry<String, Object> header : requestHeaders.entrySet()) {
                        // header() replaces any value of the same name already on the request, and
                        // String.valueOf writes a null value as "null".
                        builder.header(header.getKey(), String.valueOf(header.getValue()));
                    }
                    return chain.proceed(builder.build());
                })
                .build();
        // ScalarsConverterFactory comes before Gson so a String return type gets the raw body
        // rather than Gson parsing it.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(requestClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
