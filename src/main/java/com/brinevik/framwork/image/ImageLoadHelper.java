package com.brinevik.framwork.image;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

/** Sets up Universal Image Loader for the SDK and builds its display options. */
public class ImageLoadHelper {

	public static void init(Application application) {
		// Configures only once. Later calls keep the first configuration.
		if (ImageLoader.getInstance().isInited()) {
			return;
		}
		File cacheDir = new File(application.getCacheDir(), "comic_images");
		// 2 << 20 is 2 MB of decoded bitmaps in memory. The disk cache has no size limit, with
		// files named by MD5 of the URL. LIFO loads the newest request first. Timeouts are 10 s to
		// connect and 20 s to read.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(application)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 << 20))
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new BaseImageDownloader(application, 10000, 20000))
				.build();
		ImageLoader.getInstance().init(config);
	}

	public static DisplayImageOptions createDisplayImageOptions(int resId) {
		return createDisplayImageOptions(resId, true, true);
	}

	public static DisplayImageOptions createDisplayImageOptions(int resId, boolean memory, boolean disk) {
		return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId)
				.showImageOnFail(resId).cacheInMemory(memory).cacheOnDisk(disk).considerExifParams(true)
				.build();
	}

	/**
	 * Same options, with a drawable instead of a resource id.
	 */
	public static DisplayImageOptions createDisplayImageOptions(Drawable drawable, boolean memory, boolean disk) {
		return new DisplayImageOptions.Builder().showImageOnLoading(drawable).showImageForEmptyUri(drawable)
				.showImageOnFail(drawable).cacheInMemory(memory).cacheOnDisk(disk).considerExifParams(true)
				.build();
	}
}
