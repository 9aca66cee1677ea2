/*
 * Builds an image-server URL from an image id plus an optional pixel width and height, then loads
 * it into an ImageView with Glide. Callers start with request, chain the size and circle setters
 * in any order, and finish with into, which reads the settings at that moment. Sizes left at
 * WRAP_CONTENT are left out of the URL.
 */
package org.zalrano.comic.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import jp.wasabeef.glide.transformations.BlurTransformation;

import com.orhanobut.logger.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.zalrano.comic.ComicApplication;
import org.zalrano.comic.common.utils.DisplayUtil;

public class ImageLoader {

	public static RequestBuilder request(Context context, String url) {
		return new RequestBuilder(context, url);
	}

	public static class RequestBuilder {

		private Context context;
		private String url;
		/**
		 * WRAP_CONTENT is the sentinel for no size; into skips the matching w_ or h_ segment.
		 */
		private int width = WindowManager.LayoutParams.WRAP_CONTENT;
		private int height = WindowManager.LayoutParams.WRAP_CONTENT;
		private String suffix = "";
		public boolean circle = false;


		public RequestBuilder(Context context, String url) {
			this.context = context;
			this.url = url;
		}

		public RequestBuilder setWidthDp(int widthDp) {
			// MATCH_PARENT becomes the full screen width in pixels; any other value except
			// WRAP_CONTENT is treated as dp and converted.
			if (widthDp == ViewGroup.LayoutParams.MATCH_PARENT) {
				this.width = DisplayUtil.getScreenWidthPx();
			} else if (widthDp == ViewGroup.LayoutParams.WRAP_CONTENT) {
				this.width = WindowManager.LayoutParams.WRAP_CONTENT;
			} else {
				this.width = DisplayUtil.dp2px(widthDp);
			}
			return this;
		}

		public RequestBuilder setWidthPx(int widthPx) {
			if (widthPx == ViewGroup.LayoutParams.MATCH_PARENT) {
				this.width = DisplayUtil.getScreenWidthPx();
			} else if (widthPx == ViewGroup.LayoutParams.WRAP_CONTENT) {
				this.width = WindowManager.LayoutParams.WRAP_CONTENT;
			} else {
				this.width = widthPx;
			}
			return this;
		}

		public RequestBuilder setHeightDp(int heightDp) {
			// Only WRAP_CONTENT is kept as is; every other value is treated as dp and converted to
			// pixels.
			if (heightDp == ViewGroup.LayoutParams.WRAP_CONTENT) {
				this.height = WindowManager.LayoutParams.WRAP_CONTENT;
			} else {
				this.height = DisplayUtil.dp2px(heightDp);
			}
			return this;
		}

		public RequestBuilder setHeightPx(int heightPx) {
			if (heightPx == ViewGroup.LayoutParams.WRAP_CONTENT) {
				height = WindowManager.LayoutParams.WRAP_CONTENT;
			} else {
				height = heightPx;
			}
			return this;
		}

		public RequestBuilder setCircle(boolean isCircle) {
			circle = isCircle;
			return this;
		}

		public void into(ImageView view) {
			// For a server base S, id abc, width 300 and height 200, the result is
			// S/abc/w_300,h_200,l_1.webp; with both sizes unset it is S/abc/l_1.webp.
			StringBuilder builder = new StringBuilder();
			builder.append(ComicApplication.getInstance().getImageServerUrl());
			builder.append("/" + url + "/");

			if (width != WindowManager.LayoutParams.WRAP_CONTENT) {
				builder.append("w_" + width + ",");
			}

			if (height != WindowManager.LayoutParams.WRAP_CONTENT) {
				builder.append("h_" + height + ",");
			}

			if (!TextUtils.isEmpty(suffix)) {
				builder.append(suffix + ",");
			}

			builder.append("l_1.webp");
			String loadUrl = builder.toString();
			Logger.d("loadUrl=" + loadUrl);

			// The circle flag selects a blurred, center-cropped load over a color placeholder with
			// a 5 ms cross-fade; both branches cache source and resized images on disk.
			if (circle) {
				Glide.with(context).load(loadUrl)
						.placeholder(org.zalrano.comic.R.color.bg_reader_menu)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.crossFade(5)
						.bitmapTransform(new Transformation[]{new BlurTransformation(context, 5, 1), new CenterCrop(context)})
						.into(view);
			} else {
				Glide.with(context).load(loadUrl)
						.crossFade()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.listener(new RequestListener<String, GlideDrawable>() {
							@Override
							public boolean onException(Exception ex, String model, Target<GlideDrawable> target, boolean isFirstResource) {
								return false;
							}

							@Override
							public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
								return false;
							}

						})
						.into(view);
			}
		}

	}

}
