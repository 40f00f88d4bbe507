package com.brinevik.framwork.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** Shows a remote image in an ImageView through Universal Image Loader. */
public class ImageFetcher {

	public static void displayImage(String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view);
	}

	public static void displayImage(String url, ImageView view, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, view, options);
	}

	public static void displayImage(String url, ImageView view, int defaultResId) {
		// The resource shows while loading, for an empty URL and on failure. Memory and disk
		// caching are on.
		ImageLoader.getInstance().displayImage(url, view, ImageLoadHelper.createDisplayImageOptions(defaultResId));
	}

	/**
	 * Default options. The listener receives the load events.
	 */
	public static void displayImage(String url, ImageView view, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, view, listener);
	}
}
