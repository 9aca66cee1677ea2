package org.zalrano.comic.network.upload;

import a.a.Observable;

import d.c.Multipart;
import d.c.POST;
import d.c.Part;
import d.c.Url;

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
