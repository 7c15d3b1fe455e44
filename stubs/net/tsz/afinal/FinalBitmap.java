// Stand-in for afinal's FinalBitmap (afinal library, not available here): image loading handed
// on to Universal Image Loader, whose ImageLoader the Application sets up.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class FinalBitmap {
	private final Context context;
	/** After closeCache this instance neither reads nor fills the caches. */
	private boolean cacheClosed;

	private FinalBitmap(Context context) {
		this.context = context;
	}

	public static FinalBitmap create(Context ctx) {
		return new FinalBitmap(ctx);
	}

	/** Empties the memory and the disk cache. */
	public void clearCache() {
		clearMemoryCache();
		clearDiskCache();
	}

	public void clearDiskCache() {
		ImageLoader.getInstance().clearDiskCache();
	}

	public void clearMemoryCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	public void closeCache() {
		cacheClosed = true;
	}

	/** An ImageView gets the image as its content, any other view as its background. */
	public void display(final View view, String uri) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(!cacheClosed).cacheOnDisk(!cacheClosed).build();
		if (view instanceof ImageView) {
			ImageLoader.getInstance().displayImage(uri, new ImageViewAware((ImageView) view),
					options);
		} else {
			ImageLoader.getInstance().loadImage(uri, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
					view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), loadedImage));
				}
			});
		}
	}
}
