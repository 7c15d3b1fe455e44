/*
 * Shows a user picture loaded from a URL with Glide, with photo_default as the placeholder and
 * GlideCircleTransform applied on both load paths. setImageUrl uses Glide's default caching;
 * setImageUrl2 bypasses memory and disk cache so the picture is fetched on every call, with the
 * same transform.
 */
package com.lordenia.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rentatec.thm.R;

/**
 * Starts with photo_default in FIT_XY until a bitmap is given or a url is loaded.
 */
public class CircleUserImageViews extends ImageView {

	public CircleUserImageViews(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		defaultImage();
	}

	public CircleUserImageViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		defaultImage();
	}

	public CircleUserImageViews(Context context, Bitmap bitmap) {
		super(context);
		defaultImage();
		setImageBitmap(bitmap);
	}

	public CircleUserImageViews(Context context, String url) {
		super(context);
		defaultImage();
		setImageUrl(url);
	}

	public CircleUserImageViews(Context context) {
		super(context);
		defaultImage();
	}
	
	private void defaultImage() {
        setImageResource(R.drawable.photo_default);
        setScaleType(ScaleType.FIT_XY);
    }
	
	/**
	 * Glide.with(getContext()) binds the request to the context's lifecycle; dontAnimate drops the
	 * crossfade when the result arrives.
	 */
	public void setImageUrl(String url) {
		Glide.with(getContext()).load(url)
		.dontAnimate()
		.placeholder(R.drawable.photo_default)
		.transform(new GlideCircleTransform(getContext()))
		.into(this);
	}
	
	/**
	 * Same as setImageUrl except that no cache is read or written, useful when the picture at the
	 * same URL may have changed.
	 */
	public void setImageUrl2(String url) {
		Glide.with(getContext()).load(url)
		.dontAnimate()
		.placeholder(R.drawable.photo_default)
		.diskCacheStrategy(DiskCacheStrategy.NONE)
		.skipMemoryCache(true)
		.transform(new GlideCircleTransform(getContext()))
		.into(this);
	}
	
	/**
	 * The scale type is applied before loading so it affects the placeholder and the result alike.
	 */
	public void setImageUrl(String url, ScaleType type) {
        setScaleType(type);
        setImageUrl(url);
    }

}
