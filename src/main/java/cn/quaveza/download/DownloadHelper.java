package cn.quaveza.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** Queues a download: one pending row in the downloads table, then the service is started. */
public class DownloadHelper {
	private final Context context;

	public DownloadHelper(Context context) {
		this.context = context;
	}

	/**
	 * Returns the new row id, or -1 if the insert failed. The service is started either way.
	 */
	public long enqueue(Request request) {
		ContentValues values = new ContentValues();
		values.put(DownloadConstants.URI_COLUMN, request.uri.toString());
		// A request without a destination stores a null local path.
		values.put(DownloadConstants.DATA_COLUMN, request.destination == null ? null : request.destination.getPath());
		values.put(DownloadConstants.STATUS_COLUMN, DownloadConstants.STATUS_PENDING);
		values.put(DownloadConstants.LAST_MODIFIED_COLUMN, System.currentTimeMillis());
		DownloadDbHelper db = new DownloadDbHelper(context);
		long id = db.insert(values);
		db.close();
		// Started only after the row is written, so the service finds it.
		context.startService(new Intent(context, DownloadService.class));
		return id;
	}

	public static class Request {
		final Uri uri;
		File destination;

		public Request(Uri uri) {
			this.uri = uri;
		}

		public Request setDestination(File file) {
			this.destination = file;
			return this;
		}
	}
}
