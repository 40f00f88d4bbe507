package cn.quaveza.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.android.gifsep.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One row of the downloads table while the service holds it. start() fetches the file on its
 * own thread, writes the row's status and sizes, and broadcasts DOWNLOAD_COMPLETE with the
 * result; a failed fetch waits DEFAULT_RETRY_SECONDS, up to MAX_RETRY_COUNT tries.
 */
public class DownloadItem {
	public static final String ACTION_COMPLETE = "cn.quaveza.intent.action.DOWNLOAD_COMPLETE";

	public long id;
	public String uri;
	public String localPath;
	public volatile int status;
	public volatile boolean active;
	public boolean needsUpdate;
	public volatile long currentBytes;
	public long totalBytes;
	public int numFailed;
	public long lastMod;
	private DownloadScheduler scheduler;

	/** Starts the fetch of a pending item, or of a waiting one whose retry time has come. */
	public void start(Context context, long now) {
		// Keeps a second fetch thread from starting for the same item.
		if (active) {
			return;
		}
		boolean due = status == DownloadConstants.STATUS_PENDING
				|| (status == DownloadConstants.STATUS_WAITING_TO_RETRY && nextStartTime(now) <= 0);
		if (!due) {
			return;
		}
		active = true;
		// Set before the thread starts, so a sync that sees the item active keeps this status and
		// not the row's.
		status = DownloadConstants.STATUS_RUNNING;
		// The thread holds the application context when there is one.
		final Context ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		new Thread("download-" + id) {
			public void run() {
				fetch(ctx);
			}
		}.start();
	}

	/** Milliseconds until this item wants to run again; zero when it wants nothing. */
	public long nextStartTime(long now) {
		if (status != DownloadConstants.STATUS_WAITING_TO_RETRY) {
			return 0;
		}
		// The wait counts from the end of the last try. E.g. with lastMod 1,000 ms and a 30 s
		// retry delay, now 11,000 gives 20,000, and from 31,000 on it gives 0.
		long at = lastMod + DownloadConstants.DEFAULT_RETRY_SECONDS * 1000L;
		return at > now ? at - now : 0;
	}

	void fetch(Context context) {
		int result;
		try {
			File target = new File(localPath);
			// The body goes to a ".part" file that is renamed over the target only after the whole
			// body is read, so the target never holds a partial download.
			File part = new File(localPath + ".part");
			HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(DownloadConstants.TIMEOUT_SECONDS * 1000);
			conn.setReadTimeout(DownloadConstants.TIMEOUT_SECONDS * 1000);
			int code = conn.getResponseCode();
			if (code != 200) {
				// A 404 is final. Every other non-200 code is retried like any other failure.
				result = code == 404 ? DownloadConstants.STATUS_NOT_FOUND : DownloadConstants.STATUS_HTTP_DATA_ERROR;
			} else {
				// -1 when the server sends no length.
				totalBytes = conn.getContentLength();
				if (target.getParentFile() != null) {
					target.getParentFile().mkdirs();
				}
				InputStream in = conn.getInputStream();
				FileOutputStream out = new FileOutputStream(part);
				byte[] buf = new byte[DownloadConstants.BUFFER_SIZE];
				int n;
				// Reset so that a retry counts from zero, not from the last try's bytes.
				currentBytes = 0;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					currentBytes += n;
				}
				out.close();
				in.close();
				result = part.renameTo(target) ? DownloadConstants.STATUS_SUCCESS : DownloadConstants.STATUS_FILE_ERROR;
			}
			conn.disconnect();
		} catch (Exception e) {
			Logger.debug(DownloadService.TAG, id + ": " + e);
			result = DownloadConstants.STATUS_HTTP_EXCEPTION;
		}
		// Short-circuit: numFailed grows only for failures other than 404. The failure that brings
		// it to MAX_RETRY_COUNT keeps its error status and is final.
		if (!DownloadStatus.isSuccess(result) && result != DownloadConstants.STATUS_NOT_FOUND
				&& ++numFailed < DownloadConstants.MAX_RETRY_COUNT) {
			result = DownloadConstants.STATUS_WAITING_TO_RETRY;
		}
		status = result;
		// This is also the start of the retry wait in nextStartTime.
		lastMod = System.currentTimeMillis();
		ContentValues values = new ContentValues();
		values.put(DownloadConstants.STATUS_COLUMN, status);
		values.put(DownloadConstants.NUM_FAILED_COLUMN, numFailed);
		values.put(DownloadConstants.LAST_MODIFIED_COLUMN, lastMod);
		values.put(DownloadConstants.CURRENT_BYTES_COLUMN, currentBytes);
		values.put(DownloadConstants.TOTAL_BYTES_COLUMN, totalBytes);
		// The row is written before active is cleared, so a sync that reads the row for an
		// inactive item sees these values.
		DownloadDbHelper db = new DownloadDbHelper(context);
		db.update(id, values);
		db.close();
		active = false;
		// Only final states are broadcast. A retry wait sends nothing.
		if (status != DownloadConstants.STATUS_WAITING_TO_RETRY) {
			Intent done = new Intent(ACTION_COMPLETE);
			done.putExtra("extra_download_uri", uri);
			done.putExtra("extra_download_local", localPath);
			done.putExtra("extra_download_status", status);
			done.putExtra("extra_download_size", currentBytes);
			done.putExtra("extra_download_totalsize", totalBytes);
			context.sendBroadcast(done);
		}
	}

	/** Reads the cursor's current row into an item. */
	public static class Builder {
		private final Cursor cursor;

		public Builder(ContentResolver resolver, Cursor cursor) {
			this.cursor = cursor;
		}

		public DownloadItem build(Context context, DownloadScheduler scheduler) {
			DownloadItem item = new DownloadItem();
			item.scheduler = scheduler;
			item.id = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadConstants.ID_COLUMN));
			update(item);
			return item;
		}

		/** A running item keeps its own state; others take the row's. */
		public void update(DownloadItem item) {
			item.uri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadConstants.URI_COLUMN));
			item.localPath = cursor.getString(cursor.getColumnIndexOrThrow(DownloadConstants.DATA_COLUMN));
			// needsUpdate follows the row's deleted flag.
			item.needsUpdate = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadConstants.DELETED_COLUMN)) != 0;
			if (!item.active) {
				item.status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadConstants.STATUS_COLUMN));
				item.numFailed = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadConstants.NUM_FAILED_COLUMN));
				item.lastMod = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadConstants.LAST_MODIFIED_COLUMN));
				item.currentBytes = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadConstants.CURRENT_BYTES_COLUMN));
				item.totalBytes = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadConstants.TOTAL_BYTES_COLUMN));
			}
		}
	}
}
