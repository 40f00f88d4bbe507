package com.melvenia.android.download;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

import com.brinevik.framwork.ResponseBean;
import com.brinevik.plugin.model.WatchOpusInfo;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.biz.DownloadedBiz;
import com.melvenia.android.model.biz.PluginBiz;
import com.melvenia.android.model.cache.dbImpl.DBConfig;
import com.melvenia.android.model.cache.dbImpl.DBHelper;
import com.melvenia.common.FileManager;
import com.melvenia.common.dataprovider.SettingConfigDP;
import com.melvenia.common.enums.WatchTypeEnum;
import com.melvenia.factory.ExecutorServiceHelp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * The chapter downloader: fetches a chapter's packed file (its signed address from the content
 * server) into the download folder, records it in content_info and downloadlist, and tells the
 * observers on the main thread (1 downloading, 5 done, 6 failed).
 */
public class DownloadHelp implements IDownloadHelp {

	/**
	 * Values of downloadlist.status, also passed to observers. Done is DownloadedBiz.DOWNLOADED.
	 */
	public static final int STATUS_DOWNLOADING = 1;
	public static final int STATUS_FAILED = 6;

	/**
	 * One shared instance. Each observer kind has a single slot: setting one replaces the
	 * previous, and null stops its callbacks.
	 */
	private static final DownloadHelp INSTANCE = new DownloadHelp();
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private IDownLoadStateChange mStateObserver;
	private IDownloadAdded mAddedObserver;
	private IInfoChanged mInfoObserver;

	public static DownloadHelp getInstance() {
		return INSTANCE;
	}

	public void setDownLoadingListererObserver(IDownLoadStateChange observer) {
		mStateObserver = observer;
	}

	public void setDownloadAddedObserver(IDownloadAdded observer) {
		mAddedObserver = observer;
	}

	public void setInfoChangedObserver(IInfoChanged observer) {
		mInfoObserver = observer;
	}

	/**
	 * Key of both tables and of the .pack file name, e.g. channel 2, opus "123", content "45"
	 * gives "2_123_45".
	 */
	public static String contentAutoId(int channelId, String opusId, String contentId) {
		return channelId + "_" + opusId + "_" + contentId;
	}

	/** Queues the chapter's download. */
	public void add(final int channelId, final CartoonCatalogueItem item) {
		final String autoId = contentAutoId(channelId, item.opusId, item.contentId);
		// Rows are written on the caller's thread before queueing, so the chapter already shows as
		// downloading (1). Adding the same chapter again resets its rows.
		record(channelId, item, autoId);
		ExecutorServiceHelp.normalEexecute(new Runnable() {
			public void run() {
				status(autoId, STATUS_DOWNLOADING);
				// Checked again inside the posted task, because the observer may be cleared before
				// it runs.
				if (mAddedObserver != null) {
					mMain.post(new Runnable() {
						public void run() {
							if (mAddedObserver != null) {
								mAddedObserver.onDownloadAddend();
							}
						}
					});
				}
				download(channelId, item, autoId);
			}
		});
	}

	private void record(int channelId, CartoonCatalogueItem item, String autoId) {
		DBHelper db = DBHelper.getInstance();
		ContentValues c = new ContentValues();
		c.put("content_autoid", autoId);
		c.put("channel_id", channelId);
		// Opus key, e.g. channel 2 and opus "123" give "2_123".
		c.put("opus_autoid", channelId + "_" + item.opusId);
		c.put("opus_id", item.opusId);
		c.put("content_id", item.contentId);
		c.put("content_name", item.contentName);
		c.put("quality", item.quality);
		c.put("index_id", item.indexId);
		c.put("is_free", item.isFreeValue);
		// Delete then insert keeps at most one row per content_autoid in each table.
		db.delete(DBConfig.CONTENT_INFO_TABLE, "content_autoid=?", new String[] { autoId });
		db.insert(c, DBConfig.CONTENT_INFO_TABLE);
		ContentValues d = new ContentValues();
		d.put("content_autoid", autoId);
		d.put("status", STATUS_DOWNLOADING);
		db.delete(DBConfig.DOWNLOADLIST_TABLE, "content_autoid=?", new String[] { autoId });
		db.insert(d, DBConfig.DOWNLOADLIST_TABLE);
	}

	/**
	 * Runs on the executor thread. Any exception, including a missing address, marks the row
	 * failed (6) and tells observers.
	 */
	private void download(int channelId, CartoonCatalogueItem item, String autoId) {
		try {
			ResponseBean<WatchOpusInfo> info = new PluginBiz().queryWatchOpusInfo(channelId, item.opusId, item.contentId,
					item.quality, WatchTypeEnum.comicDownload.name());
			// Unsuccessful reply leaves url null, which goes to the failure branch.
			String url = info.isSuccessForResult() ? SettingConfigDP.getRedirectUrlFull(info.result.url) : null;
			if (url == null) {
				throw new java.io.IOException("no address for " + item.contentId);
			}
			File dir = new File(FileManager.dataCachePath, "download");
			// The result is not checked. If the folder cannot be made, opening the file throws and
			// the download is marked failed.
			dir.mkdirs();
			// The same chapter always writes to the same file, so a repeated download overwrites
			// it.
			File file = new File(dir, autoId + ".pack");
			InputStream in = new URL(url).openStream();
			FileOutputStream out = new FileOutputStream(file);
			long size = 0;
			try {
				byte[] buf = new byte[8192];
				// Stops at end of stream (-1). size counts the bytes written, e.g. reads of 8192
				// and 100 give 8292.
				for (int n; (n = in.read(buf)) > 0; size += n) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			// Only reached after the whole stream was copied.
			ContentValues d = new ContentValues();
			d.put("save_path", file.getAbsolutePath());
			d.put("content_length", size);
			d.put("progress", 100);
			d.put("status", DownloadedBiz.DOWNLOADED);
			DBHelper.getInstance().update(DBConfig.DOWNLOADLIST_TABLE, d, "content_autoid=?", new String[] { autoId });
			// Posted before the status, so observers get name and size before the done status.
			info(autoId, size, file.getName());
			status(autoId, DownloadedBiz.DOWNLOADED);
		} catch (Exception e) {
			ContentValues d = new ContentValues();
			d.put("status", STATUS_FAILED);
			DBHelper.getInstance().update(DBConfig.DOWNLOADLIST_TABLE, d, "content_autoid=?", new String[] { autoId });
			status(autoId, STATUS_FAILED);
		}
	}

	private void status(final String autoId, final int status) {
		// The observer is read when the task runs on the main thread, not when it is posted.
		mMain.post(new Runnable() {
			public void run() {
				if (mStateObserver != null) {
					mStateObserver.onStatusChange(autoId, status);
				}
			}
		});
	}

	private void info(final String autoId, final long size, final String name) {
		mMain.post(new Runnable() {
			public void run() {
				if (mInfoObserver != null) {
					mInfoObserver.onContentInfoChange(autoId, size, name);
				}
			}
		});
	}
}
