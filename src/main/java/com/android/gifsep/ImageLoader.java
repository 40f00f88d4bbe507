package com.android.gifsep;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * This helper class download images from the Internet and binds those with the provided ImageView.
 * 
 * <p>
 * It requires the INTERNET permission, which should be added to your application's manifest file.
 * </p>
 * 
 * A local cache of downloaded images is maintained internally.
 */
public class ImageLoader {

	private static final String TAG = "ImageDownloader";
	/**
	 * Both caches start with a capacity of MAX_CACHE_SIZE / 2 = 5. The hard cache's eviction limit
	 * is set separately in BitmapLruCache.
	 */
	private static final int MAX_CACHE_SIZE = 10;
	/**
	 * Both caches are cleared once 10 s pass without a load call, because every load restarts this
	 * timer.
	 */
	private static final int CLEAR_DELAY_MS = 10000;

	/**
	 * Only CORRECT puts a TaskDrawable on the view. So only in that mode can a later load find the
	 * running task and cancel it.
	 */
	public static enum DisplayMode {
		NO_ASYNC_TASK, NO_DOWNLOADED_DRAWABLE, CORRECT
	}

	private Resources resources;
	private DisplayMode displayMode = DisplayMode.CORRECT;

	/**
	 * Static, so it is shared by every loader. It receives entries evicted from lruCache, and its
	 * bitmaps may be collected at any time.
	 */
	static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(MAX_CACHE_SIZE / 2);
	/**
	 * An access-ordered LinkedHashMap, which is not thread-safe. cacheBitmap and getCachedBitmap
	 * lock on it.
	 */
	private final HashMap<String, Bitmap> lruCache = new BitmapLruCache(this, MAX_CACHE_SIZE / 2, 0.75f, true);
	/**
	 * Bound to the looper of the thread that builds the loader, so the delayed clear runs on that
	 * thread.
	 */
	private final Handler handler = new Handler();
	private final Runnable clearCacheTask = new CacheClearRunnable(this);

	/**
	 * Constructor.
	 */
	public ImageLoader(Resources resources) {
		this.resources = resources;
	}

	/**
	 * Only shrinks, and only when the target width is below the source and both targets are
	 * nonzero. The axes scale independently: 400x300 to 200x100 gives sx 0.5 and sy 0.33. The
	 * source is recycled whenever a new bitmap is made, so callers must use the return value only.
	 */
	public Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap != null) {
			int bWidth = bitmap.getWidth();
			int bHeight = bitmap.getHeight();

			if (width < bWidth && width != 0 && height != 0) {
				Matrix matrix = new Matrix();
				float sx = (float) width / bWidth;
				float sy = (float) height / bHeight;
				matrix.postScale(sx, sy);
				Bitmap rBitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bWidth, bHeight, matrix, true);
				if (bitmap != rBitmap) {
					bitmap.recycle();
				}
				return rBitmap;
			} else {
				return bitmap;
			}
		} else {
			return null;
		}
	}

	/**
	 * Download the specified image from the Internet and binds it to the provided ImageView. The
	 * binding is immediate if the image is found in the cache and will be done asynchronously
	 * otherwise. A null bitmap will be associated to the ImageView if an error occurs.
	 * 
	 * @param url
	 *            The URL of the image to download.
	 * @param imageView
	 *            The ImageView to bind the downloaded image to.
	 * @param file_addr
	 *            The image full file name.
	 */
	public void loadImage(String url, ImageView imageView, String file_addr, int emptyPicId, int width, int height) {
		resetPurgeTimer();
		Bitmap bitmap = getCachedBitmap(url);

		if (null == bitmap) {
			File dir = new File(file_addr);
			// False means a task for this URL is already attached, and then nothing is loaded. Any
			// task for another URL is cancelled.
			boolean cancelPotentialDownload = shouldDownload(url, imageView);
			if (cancelPotentialDownload && dir.exists()) {
			    // Cached under the URL alone, so later calls get this size whatever width and
			    // height they ask for.
			    bitmap = scaleBitmap(BitmapFactory.decodeFile(dir.getAbsolutePath()), width, height);
				
				// An unreadable file falls back to a download, which overwrites it.
				if (null == bitmap) {
					dispatchLoad(url, imageView, file_addr, emptyPicId, width, height, null);
				} else {
					cacheBitmap(url, bitmap);
					imageView.setImageBitmap(bitmap);
				}
			} else {
				dispatchLoad(url, imageView, file_addr, emptyPicId, width, height, null);
			}
		} else {
			shouldDownload(url, imageView);// 仅用于取消之前的下载请求
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Unlike loadImage, this skips the memory cache and caches nothing. File hits report through
	 * onLoadSuccess. If a task for the same URL is already attached, the callback is never called.
	 */
	public void loadImageWithCallback(String url, ImageView imageView, String file_addr, int emptyPicId, int width, int height,
			ImageCallback callback) {
		resetPurgeTimer();
		File dir = new File(file_addr);

		if (dir.exists()) {
			Bitmap bitmap = null;
			boolean cancelPotentialDownload = shouldDownload(url, imageView);
			if (cancelPotentialDownload && dir.exists()) {
				if(width!=0 && height!=0){
				    BitmapFactory.Options options = new  BitmapFactory.Options();  
				    // With a target size, the file is subsampled to save memory. scaleBitmap then
				    // shrinks it only if it is still wider than the target.
				    options.inSampleSize = 3;
				    options.inJustDecodeBounds = false;
					bitmap = scaleBitmap(BitmapFactory.decodeFile(dir.getAbsolutePath(), options), width, height);
				}else{
					bitmap = scaleBitmap(BitmapFactory.decodeFile(dir.getAbsolutePath()), width, height);
				}
				
				if (null == bitmap) {
					dispatchLoad(url, imageView, file_addr, emptyPicId, width, height, callback);
				} else {
					if (callback != null) {
						callback.onLoadSuccess(bitmap, file_addr, url);
					}
					imageView.setImageBitmap(bitmap);
				}
			}
		} else {
			dispatchLoad(url, imageView, file_addr, emptyPicId, width, height, callback);
		}
	}

	/* 真实执行请求 */
	private void dispatchLoad(String url, ImageView imageView, String file_addr, int emptyPicId, int width, int height,
			ImageCallback callback) {

		// A null URL clears the view and reports an error without starting a task.
		if (url == null) {
			imageView.setImageDrawable(null);
			if (callback != null) {
				callback.onDownloadError("url is null");
			}
		} else {
			// AsyncTask takes one parameter type, so sizes travel as strings and are parsed in
			// downloadBitmap.
			String strW = String.valueOf(width);
			String strH = String.valueOf(height);

			boolean cancelPotentialDownload = shouldDownload(url, imageView);
			if (cancelPotentialDownload) {
				switch (displayMode) {
				case NO_ASYNC_TASK:
					// No AsyncTask: a plain thread downloads, as the platform refuses network access
					// on the UI thread, and the view gets the image on its own thread. Sizes of "0"
					// disable scaling, and no callback is given.
					new Thread(new Runnable() {
						public void run() {
							final Bitmap bitmap = downloadBitmap(url, file_addr, "0", "0", null);
							cacheBitmap(url, bitmap);
							imageView.post(new Runnable() {
								public void run() {
									imageView.setImageBitmap(bitmap);
								}
							});
						}
					}).start();
					break;

				case NO_DOWNLOADED_DRAWABLE:
					imageView.setMinimumHeight(156);
					new DownloadTask(imageView).execute(url, file_addr, strW, strH, String.valueOf(emptyPicId), callback);
					break;

				case CORRECT:
					DownloadTask task = new DownloadTask(imageView);
					// The placeholder is decoded once and cached under its resource id as a
					// string, in the same map as URLs.
					Bitmap downloadedDrawable = getCachedBitmap(String.valueOf(emptyPicId));
					if (null == downloadedDrawable) {
						downloadedDrawable = BitmapFactory.decodeResource(resources, emptyPicId);
						cacheBitmap(String.valueOf(emptyPicId), downloadedDrawable);
					}
					// The placeholder carries the task. A later load for this view can then cancel
					// it, and showBitmap can tell if it is still current.
					imageView.setImageDrawable(new TaskDrawable(task, resources, downloadedDrawable));
					imageView.setMinimumHeight(156);
					// The order must match loadBitmap: url, file_addr, width, height, resourceId,
					// callback.
					task.execute(url, file_addr, strW, strH, String.valueOf(emptyPicId), callback);
					break;
				}
			}
		}
	}

	/* 之前是否有与此imageView关联的图片下载任务存在 */
	private static boolean shouldDownload(String url, ImageView imageView) {
		boolean b = true;
		// Retrieve the currently active download task (if any) associated with this imageView
		DownloadTask existingDownload = getDownloadTask(imageView);

		// If there is a download task associated with this imageView
		if (existingDownload != null) {
			String existingUrl = existingDownload.url;
			if (existingUrl != null && existingUrl.equals(url)) {
				// The existing process is downloading the correct
				// url
				// -> do nothing
				b = false;
			} else {
				// Either the existing process is downloading a different image, or it has not started yet: cancel it.
				existingDownload.cancel(true);
			}
		}

		return b;
	}

	/**
	 * @param imageView
	 *            Any imageView
	 * @return Retrieve the currently active download task (if any) associated with this imageView. null if there is no such
	 *         task.
	 */
	private static DownloadTask getDownloadTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof TaskDrawable) {
				TaskDrawable downloadedDrawable = (TaskDrawable) drawable;
				return downloadedDrawable.getTask();
			}
		}
		return null;
	}

	/*
	 * An InputStream that skips the exact number of bytes provided, unless it reaches EOF.
	 */
	static class SkipInputStream extends FilterInputStream {
		/**
		 * Constructor.
		 * 
		 * @param in
		 *            InputStream.
		 */
		public SkipInputStream(InputStream in) {
			super(in);
		}

		/**
		 * Skip the exact number of bytes provided, unless it reaches EOF.
		 * 
		 * @see java.io.FilterInputStream#skip(long)
		 */
		@Override
		public long skip(long n) throws IOException {
			long m = 0L;
			while (m < n) {
				// in.skip may skip less than asked before EOF, hence the loop.
				long _m = in.skip(n - m);
				if (_m == 0L) {
					// skip() made no progress: read one byte to detect EOF
					if (read() < 0) {
						break;
					}
					_m = 1L;
				}
				m += _m;
			}
			return m;
		}
	}

	/*
	 * The actual AsyncTask that will asynchronously download the image.
	 */
	class DownloadTask extends AsyncTask<Object, Void, Bitmap> {
		/**
		 * Set on the background thread in loadBitmap, so url stays null until the task starts.
		 */
		private String url;
		private String resourceId;
		/**
		 * Weak, so a pending download does not keep the view alive.
		 */
		private final WeakReference<ImageView> imageViewRef;

		/**
		 * Constructor.
		 * 
		 * @param imageView
		 *            Any imageView
		 */
		public DownloadTask(ImageView imageView) {
			imageViewRef = new WeakReference<ImageView>(imageView);
		}

		/**
		 * 获取图片
		 * 
		 * @param params
		 *            url,file_addr,width,height,resourceId,callback
		 * @return 获取到的图片
		 */
		@Override
		protected Bitmap doInBackground(Object... params) {
			return loadBitmap(params);
		}

		/**
		 * Once the image is downloaded, associates it to the imageView
		 * 
		 * @param bitmap
		 *            获取到的图片
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			showBitmap(bitmap);
		}

		/**
		 * All six parameters must be present, in this index order.
		 */
		protected Bitmap loadBitmap(Object... params) {
			url = (String) params[0];
			String file_addr = (String) params[1];
			String width = (String) params[2];
			String height = (String) params[3];
			resourceId = (String) params[4];
			ImageCallback callback = (ImageCallback) params[5];
			Bitmap bitmap = downloadBitmap(url, file_addr, width, height, callback);

			return bitmap;
		}

		protected void showBitmap(Bitmap bitmap) {
			if (isCancelled()) {
				bitmap = null;
			}

			cacheBitmap(url, bitmap);

			if (imageViewRef != null) {
				ImageView imageView = imageViewRef.get();
				// Only the task still attached to the view may set its image. A collected view
				// gives null here and fails that check.
				if (this == getDownloadTask(imageView) || displayMode != DisplayMode.CORRECT) {

					if (bitmap == null) {
						// On failure or cancellation the placeholder is shown. resourceId must
						// parse as an int.
						bitmap = getCachedBitmap(resourceId);
						if (null == bitmap) {
							bitmap = BitmapFactory.decodeResource(resources, Integer.parseInt(resourceId));
							cacheBitmap(resourceId, bitmap);
						}
						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		}
	}

	/*
	 * A drawable that keeps a weak reference to the download task of its ImageView.
	 */
	static class TaskDrawable extends BitmapDrawable {
		private final WeakReference<DownloadTask> taskRef;

		/**
		 * Constructor.
		 * 
		 * @param downloadTask
		 *            See {@link DownloadTask}.
		 */
		public TaskDrawable(DownloadTask downloadTask, Resources resources, Bitmap bitmap) {
			super(resources, bitmap);
			taskRef = new WeakReference<DownloadTask>(downloadTask);
		}

		/**
		 * @return 返回当前的下载任务
		 */
		public DownloadTask getTask() {
			return taskRef.get();
		}
	}

	/**
	 * Download a bitmap from the URL and write the content to the output file
	 * 
	 * @param url
	 *            The URL to fetch
	 * @param file_addr
	 *            The image full file name
	 * @param width
	 *            设置的尺寸宽度
	 * @param height
	 *            设置的尺寸高度
	 * @return the scaled bitmap, or null on failure
	 */
	Bitmap downloadBitmap(String url, String file_addr, String width, String height, ImageCallback callback) {
		int w = Integer.parseInt(width);
		int h = Integer.parseInt(height);

		final DefaultHttpClient client = new DefaultHttpClient();
		// Each client gets 20 s timeouts for reading and for connecting.
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20 * 1000);
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20 * 1000);
		final HttpGet getRequest = new HttpGet(url);

		InputStream inputStream = null;
		FileOutputStream fos = null;
		HttpEntity entity = null;
		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				return null;
			}

			entity = response.getEntity();
			if (entity != null) {
				inputStream = entity.getContent();

				Bitmap bitmap = null;
				bitmap = BitmapFactory.decodeStream(new SkipInputStream(inputStream));
				File file = new File(file_addr);
				fos = new FileOutputStream(file);
				// PNG ignores the quality value. The file always holds the full-size decode, and
				// only the returned bitmap is scaled.
				boolean result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				fos = null;
				inputStream.close();
				inputStream = null;
				entity.consumeContent();
				entity = null;
				if (result) {// 保存图片成功
					// scaleBitmap may recycle the full-size bitmap, which is already written to
					// the file.
					bitmap = scaleBitmap(bitmap, w, h);
					if (callback != null) {
						callback.onDownloadSuccess(bitmap, file_addr, url);
					}
				} else if (bitmap != null) {// 保存图片失败，但获取图片对象成功
					bitmap = scaleBitmap(bitmap, w, h);
					if (callback != null) {
						callback.onDownloadSuccess(bitmap, file_addr, url);
					}
				}

				return bitmap;
			}
		} catch (Exception e) {
			// Any failure, including decode or file write, aborts the request and reports the
			// exception text.
			getRequest.abort();
			if (callback != null) {
				callback.onDownloadError(e.toString());
			}
			e.printStackTrace();
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (entity != null) {
				try {
					entity.consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// A new client is made per call, so its connections are always shut down here.
			client.getConnectionManager().shutdown();
		}
		// Reached only when the response has no entity.
		return null;
	}

	/**
	 * Change the {@link DisplayMode} of the output of the images.
	 * 
	 * @param mode
	 *            One of the {@link DisplayMode}.
	 */
	public void setDisplayMode(DisplayMode mode) {
		// Changing mode drops every cached bitmap.
		this.displayMode = mode;
		clearCache();
	}

	/*
	 * Cache-related fields and methods.
	 * 
	 * We use a hard and a soft cache.
	 */

	/* 添加bitmap到缓存 */
	private void cacheBitmap(String url, Bitmap bitmap) {
		if (bitmap != null) {
			synchronized (lruCache) {
				lruCache.put(url, bitmap);
			}
		}
	}

	/* 从缓存中获取bitmap */
	private Bitmap getCachedBitmap(String url) {
		synchronized (lruCache) {
			Bitmap bitmap = lruCache.get(url);
			if (bitmap != null) {
				// Move element to first position, so that it is removed last.
				lruCache.remove(url);
				lruCache.put(url, bitmap);
				return bitmap;
			}
		}
		SoftReference<Bitmap> bitmapReference = softCache.get(url);
		if (bitmapReference != null) {
			Bitmap bitmap = bitmapReference.get();
			if (bitmap != null) {
				return bitmap;
			} else {
				// Soft reference has been Garbage Collected
				softCache.remove(url);
			}
		}
		return null;
	}

	/**
	 * Clears the image cache used internally. Note that the cache will automatically be cleared
	 * after a certain inactivity delay.
	 */
	public void clearCache() {
		lruCache.clear();
		softCache.clear();
	}

	/**
	 * Allow a new delay before the automatic cache clear is done.
	 */
	private void resetPurgeTimer() {
		handler.removeCallbacks(clearCacheTask);
		handler.postDelayed(clearCacheTask, CLEAR_DELAY_MS);
	}

	/**
	 * Copy the content of the InputStream into the OutputStream, using a temporary byte array buffer as the intermediate storage, 
	 * then flush the OutputStream and close both streams.
	 * 
	 * @param in
	 *            The InputStream to read from.
	 * @param out
	 *            The OutputStream to write to.
	 * @return the number of bytes copied.
	 * @throws IOException
	 *             If any error occurs during the copy.
	 */
	public static int copyStream(InputStream in, OutputStream out) throws IOException {
		int r = 0;
		try {
			byte[] b = new byte[1024 << 2];
			int read;

			while ((read = in.read(b)) != -1) {
				out.write(b, 0, read);
				r += read;
			}
			out.flush();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
			try {
				out.close();
			} catch (IOException e) {
			}
		}

		return r;
	}
}
