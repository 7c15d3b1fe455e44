/*
 * Image view that starts with a placeholder drawable stretched to fill the view, then loads a
 * remote image into itself through the shared Universal Image Loader instance. Every constructor
 * sets the placeholder first. The URL setters build display options that reuse that placeholder
 * while loading, for empty URIs and on failure, cache in memory and on disk, and fade the result
 * in over 1000 ms. A listener set beforehand receives the load callbacks.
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

public class NetImageView extends ImageView {
	/**
	 * Kept after setImageUrl(url, listener), so later plain setImageUrl calls report to the same
	 * listener until another call replaces it.
	 */
	private OnNetImageLoadListener listener = null;

	public NetImageView(Context context) {
		super(context);
		defaultImage();
	}

	public NetImageView(Context context, Bitmap bitmap) {
		super(context);
		defaultImage();
		setImageBitmap(bitmap);
	}
	

	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		defaultImage();
	}

	public NetImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		defaultImage();
	}

	public NetImageView(Context context, String url) {
		super(context);
		defaultImage();
		setImageUrl(url);
	}

	private void defaultImage() {
		setImageResource(R.drawable.photo_default);
		setScaleType(ScaleType.FIT_XY);
	}

	public void setImageUrl(String url, OnNetImageLoadListener listener) {
		this.listener = listener;
		setImageUrl(url);
	}

	public void setImageUrl(String url) {
		// A null or empty URL starts no load and leaves the current image as it is.
		if (url!=null && !url.equals("")) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.showImageOnLoading(R.drawable.photo_default)
			.showImageForEmptyUri(R.drawable.photo_default)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.displayer(new FadeInBitmapDisplayer(1000, true, false, false))
			.showImageOnFail(R.drawable.photo_default)
			.build();
	
			ImageLoader.getInstance().displayImage(url, new ImageViewAware(this), options, listener);
		}
	}
	/**
	 * The scale type is applied before the load starts and overrides the FIT_XY set at
	 * construction.
	 */
	public void setImageUrl(String url,ScaleType scaleType) {
		setScaleType(scaleType);
		setImageUrl(url);
	}

	public void deleteCache(String uri) {
		// Removes only the disk-cache file for this URI; the memory cache is not touched.
		ImageLoader.getInstance().getDiskCache().get(uri).delete();
	}
}
