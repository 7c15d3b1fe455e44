/*
 * Shows an image that starts as the photo_default placeholder stretched with FIT_XY, whichever
 * constructor is used, and can then be replaced by a resource, a bitmap or a picture fetched from
 * a URL. URL loads go through the Universal Image Loader singleton with memory and disk caching,
 * the same placeholder while loading or on failure, and a fade-in. A listener handed to the
 * two-argument setImageUrl is stored and reused by every later URL load. setImageUrl2 uses
 * FinalBitmap instead and clears its caches before displaying.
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

import net.tsz.afinal.FinalBitmap;

public class AdImageView extends ImageView {
	/**
	 * Stays set after the two-argument setImageUrl, so later one-argument calls still report to
	 * it; null means no callbacks.
	 */
	private OnNetImageLoadListener listener = null;

	public AdImageView(Context context) {
		super(context);
		defaultImage();
	}

	public AdImageView(Context context, int resId) {
		super(context);
		defaultImage();
		setImageRes(resId, ScaleType.FIT_XY);
	}

	public AdImageView(Context context, Bitmap bitmap) {
		super(context);
		defaultImage();
		setImageBitmap(bitmap);
	}

	public AdImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		defaultImage();
	}

	public AdImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		defaultImage();
	}

	public AdImageView(Context context, String url) {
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

	/**
	 * A null or empty URL returns at once and leaves whatever image is showing, without resetting
	 * to the placeholder.
	 */
	public void setImageUrl(String url) {
		if (url == null || url.equals("")) {
			return;
		}
		// The fade lasts 1000 ms and the flags enable it only for images arriving from the
		// network, not from disk or memory cache; IN_SAMPLE_INT decodes a downsampled bitmap by a
		// whole-number factor.
		DisplayImageOptions config = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.photo_default)
				.showImageForEmptyUri(R.drawable.photo_default)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new FadeInBitmapDisplayer(1000, true, false, false))
				.showImageOnFail(R.drawable.photo_default).build();
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(this),
				config, listener);
	}

	/**
	 * Scale type is applied before the load starts so the placeholder and the result both use it.
	 */
	public void setImageUrl(String url, ScaleType type) {
		setScaleType(type);
		setImageUrl(url);
	}

	public void setImageRes(int resId, ScaleType type) {
		setScaleType(type);
		setImageResource(resId);
	}
	
	/**
	 * Builds a new FinalBitmap on each call and wipes its disk and memory caches first, so the
	 * image is fetched again; this path ignores the stored listener and the placeholder options.
	 */
	public void setImageUrl2(String url){
		FinalBitmap fb = FinalBitmap.create(getContext());
		fb.clearCache();
		fb.clearDiskCache();
		fb.clearMemoryCache();
		fb.closeCache();
		fb.display(this, url);
	}
}
