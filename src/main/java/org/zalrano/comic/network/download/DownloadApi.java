/*
 * A Retrofit call that fetches a file from a full URL as a raw body.
 */
package org.zalrano.comic.network.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {

    /**
     * 只进行下载不作存储
     * @param fileUrl 文件路径
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
