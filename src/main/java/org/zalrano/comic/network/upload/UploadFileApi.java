/*
 * Retrofit interface that posts one multipart file part to a URL given per call and returns the
 * raw response body as an Observable.
 */
package org.zalrano.comic.network.upload;

import io.reactivex.Observable;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public interface UploadFileApi {
	
	/**
	 * 上传图片
	 */
	@Multipart
	@POST
	Observable<ResponseBody> uploadImg(@Url String url, @Part MultipartBody.Part file);

}
