/*
 * Image view with the same loading flow as NetImageView but a different placeholder,
 * R.drawable.zhuanjia. The placeholder is shown at construction, while loading, for empty URIs and
 * on failure. Images are fetched by the shared ImageLoader, cached in memory and on disk,
 * downsampled by an integer sample size, and faded in over 1000 ms.
 */
package com.lordenia.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prilabex.OnNetImageLoadListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.rentatec.thm.R;

public class NetImageZj extends ImageView {
	/**
	 * Passed to every load; it stays set after setImageUrl(url, listener) until another call
	 * replaces it.
	 */
	private OnNetImageLoadListener listener = null;

	public NetImageZj(Context context) {
		super(context);
		defaultImage();
	}

	public NetImageZj(Context context, Bitmap bitmap) {
		super(context);
		defaultImage();
		setImageBitmap(bitmap);
	}
	

	public NetImageZj(Context context, AttributeSet attrs) {
		super(context, attrs);
		defaultImage();
	}

	public NetImageZj(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		defaultImage();
	}

	public NetImageZj(Context context, String url) {
		super(context);
		defaultImage();
		setImageUrl(url);
	}

	private void defaultImage() {
		setImageResource(R.drawable.zhuanjia);
		setScaleType(ScaleType.FIT_XY);
	}

	public void setImageUrl(String url, OnNetImageLoadListener listener) {
		this.listener = listener;
		setImageUrl(url);
	}

	public void setImageUrl(String url) {
		// A null or empty URL is ignored, so the previous bitmap or placeholder stays.
		if (url!=null && !url.equals("")) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.showImageOnLoading(R.drawable.zhuanjia)
			.showImageForEmptyUri(R.drawable.zhuanjia)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.displayer(new FadeInBitmapDisplayer(1000, true, false, false))
			.showImageOnFail(R.drawable.zhuanjia)
			.build();
	
			ImageLoader.getInstance().displayImage(url, new ImageViewAware(this), options, listener);
		}
	}
	/**
	 * The scale type is applied before the load starts, overriding the FIT_XY set at construction.
	 */
	public void setImageUrl(String url,ScaleType scaleType) {
		setScaleType(scaleType);
		setImageUrl(url);
	}

	public void deleteCache(String uri) {
		// Deletes the cached file for this URI from disk only.
		ImageLoader.getInstance().getDiskCache().get(uri).delete();
	}
}
