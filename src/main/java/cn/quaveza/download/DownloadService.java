/*
 * Keeps an in-memory map of download items in step with the download table and starts the items
 * within a thread cap. Each startSync call, from onCreate or onStartCommand, raises a request flag
 * and, if no update thread exists, creates one and hands it to syncController. That thread trims
 * the table and deletes orphaned cache files, then loops. Under the service's monitor it checks
 * the cap and takes the request; outside the monitor it reads every row, creates or updates the
 * matching item, removes items whose rows are gone and tracks the earliest next start time. When a
 * pass ends with no request left, the thread clears itself and, if some item gave a start time,
 * sets an alarm that starts the service again.
 */
package cn.quaveza.download;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.IBinder;
import android.os.Process;

import com.android.gifsep.util.Logger;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DownloadService extends Service {
	public static final String TAG = "DownloadService";

	/**
	 * isThreadLimitReached compares with >, so new starts stop only when more than 20 items are
	 * active. With exactly 20 active, a 21st still starts.
	 */
	private static final int MAX_THREADS = 20; // 最大的下载线程数

	private DownloadDbHelper dbHelper;
	/**
	 * Set by startSync and by a pass that sees pending items or a null cursor, and cleared when a
	 * pass takes it. The loop exits when it finds the flag clear.
	 */
	private boolean syncRequested;
	private int activeThreadCount;
	private boolean started = false;

	private static final int UPDATE_WAIT_MS = 5000;

	UpdateThread updateThread;
	DownloadScheduler syncController;

	private Map<Long, DownloadItem> downloadMap = new HashMap<Long, DownloadItem>();

	public DownloadDbHelper getDbHelper() {
		return dbHelper;
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Cannot bind to Download Manager Service");
	}

	//创建服务的时候执行
	@Override
	public void onCreate() {
		super.onCreate();
		if (syncController == null) {
			syncController = new DownloadSchedulerImpl(this);
		}
		// Assigned before startSync, so an update thread handed over there already finds the
		// helper.
		dbHelper = new DownloadDbHelper(this);
		startSync();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closed, not dropped: an update thread still running reopens it rather than meeting null.
		dbHelper.close();
	}

	/**
	 * 服务每次启动调用startService的时候都会被调用
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int returnValue = super.onStartCommand(intent, flags, startId);
		//使用startservice的时候会调用这个方法.
		startSync();
		return returnValue;
	}

	private void startSync() {
		synchronized (this) {
			syncRequested = true;
			// Allows one update thread at a time. While it exists, a new request only sets the
			// flag, which its loop picks up at the next check.
			if (updateThread == null) {
				updateThread = new UpdateThread();
				syncController.setSyncThread(updateThread);
			}
		}
	}

	//是否有peinding数据
	private boolean hasPendingDownloads() {
		Collection<DownloadItem> values = downloadMap.values();
		for (DownloadItem item : values) {
			if (item != null && item.status == DownloadConstants.STATUS_PENDING)
				return true;
		}
		return false;
	}

	/**
	 * 判断是否达到允许的最大线程数
	 */
	public boolean isThreadLimitReached() {
		countActiveThreads();
		Logger.debug(TAG, "此时正在下载的线程数为：" + activeThreadCount);
		if (activeThreadCount > MAX_THREADS) {
			return true;
		}
		return false;
	}

	/**
	 * 计算正在下载的线程数
	 */
	private void countActiveThreads() {
		int count = 0;
		Collection<DownloadItem> values = downloadMap.values();
		for (DownloadItem item : values) {
			if (item != null && item.active) {
				count++;
			}
		}
		activeThreadCount = count;
	}
	
	/**
	 * Expects id to be a key of downloadMap, as every stale id is. A running item is marked
	 * canceled, and a partly written file at localPath is deleted before the entry goes.
	 */
	private void removeDownload(long id) {
		// Pulls them out of the download Map
		DownloadItem removedItem = downloadMap.get(id);
		if (removedItem.status == DownloadConstants.STATUS_RUNNING) {
			removedItem.status = DownloadConstants.STATUS_CANCELED;
		}
		
		if (removedItem.currentBytes != 0 && removedItem.localPath != null) {
			String savePath = removedItem.localPath;
				File downloadFile = new File(savePath);
				downloadFile.delete();
		}

		downloadMap.remove(removedItem.id);
	}

	/**
	 * 添加一个新的下载
	 */
	private DownloadItem createDownload(DownloadItem.Builder builder, long now) {
		//得到下载Item
		DownloadItem item = builder.build(this, syncController); 
		// The item enters the map even when the cap blocks its start, so a later pass finds it and
		// updateDownload tries the start again.
		downloadMap.put(item.id, item); //将每个下载单元放在Map中.
		// 判断是否达到允许的最大线程数
		if (isThreadLimitReached()) {
			Logger.debug(TAG, item.id+":当前开启的线程数大于最大线程数，不再新建线程");
		} else {
			item.start(this, now);
		}
		return item;
	}

	private void updateDownload(DownloadItem.Builder builder, DownloadItem item, long now) {
		// A successful item is neither refreshed from its row nor restarted.
		if (item.status != DownloadConstants.STATUS_SUCCESS) {
			builder.update(item);

			// 判断是否达到允许的最大线程数
			if (isThreadLimitReached()) {
				Logger.debug(TAG, item.id+":当前开启的线程数大于最大线程数，不再新建线程");
			} else {
				item.start(this, now);
			}
		}
	}

	/**
	 * 设置闹钟
	 */
	private void scheduleWakeup(long recheckMillis) {
		AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		if (manager == null) {
			Logger.error("Download", "couldn't get alarm manager");
			return;
		}
		Logger.debug(TAG, "设置下一次在"+recheckMillis+"时间间隔启动服务");
		long now = syncController.now();
		// recheckMillis is added to syncController's clock as a delay. FLAG_ONE_SHOT with request
		// code 0 makes a pending intent that can be sent once.
		Intent intent = new Intent(DownloadConstants.WAKEUP_ACTION, null, this, DownloadService.class);
		PendingIntent pending = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		manager.set(AlarmManager.RTC_WAKEUP, now + recheckMillis, pending);
	}

	/**
	 * 删除下载缓存目录中数据库里没有记录的文件
	 */
	private void cleanOrphanedFiles() {
		// Collects every cache-dir path except the two reserved names, removes each value found in
		// the first column of queryAllIds, and deletes what is left. For example, with files a and
		// b and a row holding a's path, only b is deleted.
		File downloadCacheDirectory = Environment.getDownloadCacheDirectory();
		File[] files = downloadCacheDirectory.listFiles();
		if (files == null) {
			return;
		}
		HashSet<String> fileSet = new HashSet<String>();

		for (int i = 0; i < files.length; i++) {
			String fileName = files[i].getName();
			if (fileName.equals(DownloadConstants.LOST_FOUND_DIR)
					|| fileName.equalsIgnoreCase(DownloadConstants.RECOVERY_DIR))
				continue;
			fileSet.add(files[i].getPath());
		}

		Cursor cursor = dbHelper.queryAllIds();
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						fileSet.remove(cursor.getString(0));
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}

		Iterator<String> iterator = fileSet.iterator();
		while (iterator.hasNext()) {
			(new File(iterator.next())).delete();
		}
	}

	/**
	 * 数据库记录超过10000条时删除多余的记录
	 */
	private void trimDatabase() {
		Cursor cursor = dbHelper.queryForTrim();
		if (cursor == null) {
			Logger.error("Download", "null cursor in trimDatabase");
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				// Deletes the first count - MAX_ROWS rows in the cursor's order. For example,
				// 10003 rows give numDelete 3, and the loop deletes three rows before numDelete
				// reaches 0.
				int numDelete = cursor.getCount() - DownloadConstants.MAX_ROWS;
				int columnId = cursor.getColumnIndexOrThrow(DownloadConstants.ID_COLUMN);
				while (numDelete > 0) {
					dbHelper.deleteRow(cursor.getLong(columnId));
					if (!cursor.moveToNext()) {
						break;
					}
					--numDelete;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
	}

	private class UpdateThread extends Thread {
		public UpdateThread() {
			super("Download Service");
		}

		@Override
		public void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			Logger.debug(TAG, "开始启动UpdateThread...");
			// 删除超出上限的数据库记录
			trimDatabase();
			//清理
			cleanOrphanedFiles();

			// Long.MAX_VALUE means no item gave a later start time, so no alarm is set.
			long freeTime = Long.MAX_VALUE; //下一次闹钟时间间隔
			while (true) {
				synchronized (DownloadService.this) {
					//查看当前服务中的线程是否和服务中的一致.正常情况下是一致的.
					if (updateThread != this) {
						Logger.debug(TAG, "有多个UpdateThread正在运行，停止该线程...");
						throw new IllegalStateException("multiple UpdateThreads in DownloadService");
					}
					//检测正在运行的线程数是否已经超过最大线程数,超过时等待后重新检测
					if (isThreadLimitReached()) {
						Logger.debug(TAG, "达到线程书最大限制，等待："+UPDATE_WAIT_MS);
						try {
							// Waiting on the service's monitor lets go of its lock, so startSync is not held up.
							DownloadService.this.wait(UPDATE_WAIT_MS);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
						continue;
					}

					if (!syncRequested) {
						Logger.debug(TAG, "无需同步数据...");
						// Cleared under the same lock that startSync takes. A request that comes
						// before this point is seen by the check above, and one that comes after
						// it creates a new thread.
						updateThread = null;
						if (freeTime != Long.MAX_VALUE) {
							Logger.debug(TAG, "下一次需激活下载服务，时间为:"+freeTime);
							scheduleWakeup(freeTime);
						}
						Logger.debug(TAG, "返回.....");
						return;
					}
					// This pass takes the request. One that comes in during the pass sets the flag again.
					syncRequested = false;
				}
				Logger.debug(TAG, "同步数据...");
				long now = syncController.now();
				// freeTime is reset each pass, so the alarm reflects only this pass. The id copy
				// below starts with every known id, and any id still in it after the row loop has
				// no row any more and is removed.
				freeTime = Long.MAX_VALUE;

				//取得已下载的所有Item
				Set<Long> staleIds = new HashSet<Long>(downloadMap.keySet());

				Cursor cursor = null;
				try {
					cursor = dbHelper.queryForSync();
					if (cursor == null) {
						// A null cursor skips this pass. The request is put back, so the loop runs
						// again.
						syncRequested = true;
						continue;
					}
					Logger.debug(TAG, "数据库中下载信息总个数为:"+cursor.getCount());
					DownloadItem.Builder builder;
					// The builder is given the cursor itself, and build and update are called
					// while the cursor sits on the row being visited.
					builder = new DownloadItem.Builder(getContentResolver(), cursor);
					int colIndex = cursor.getColumnIndexOrThrow(DownloadConstants.ID_COLUMN);
					cursor.moveToFirst();
					// 遍历Meta
					while (!cursor.isAfterLast()) {
						long id = cursor.getLong(colIndex);
						staleIds.remove(id);
						DownloadItem item = downloadMap.get(id);
						//已存在的下载,更新数据.
						if (item != null) {
							Logger.debug(TAG, "更新下载数据,id:"+id);
							updateDownload(builder, item, now);
						}else { //新加入的下载进程.
							Logger.debug(TAG, "添加下载数据,id:"+id);
							item = createDownload(builder, now);
						}
						// Keeps the smallest positive value. For example, items giving 0, 30000
						// and 12000 leave freeTime at 12000.
						long next = item.nextStartTime(now);
						Logger.debug(TAG, id+":计算下一次启动时间："+next);
						if (next != 0 && next > 0 && next < freeTime) {
							freeTime = next;
						}
						cursor.moveToNext();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// An aborted pass did not visit every row, so none is taken as stale this time.
					staleIds.clear();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				
				for (Long id : staleIds) {
					removeDownload(id);
				}
				
				// A deleted row is missing from the next pass's cursor, so that item stays among
				// the stale ids and removeDownload drops it then.
				for (DownloadItem item : downloadMap.values()) {
				    if (item.needsUpdate) {
				        dbHelper.deleteRow(item.id);
				    }
				}
				
				synchronized (DownloadService.this) {
					// Another pass follows while something is pending and syncController holds a sync
					// thread, or when startSync was called during this pass. Else the loop head exits.
					if (!hasPendingDownloads() || isDetached()) {
						Logger.debug(TAG, "没有peingding数据");
					} else {
						syncRequested = true;
					}
				}
			}
		}

		private boolean isDetached() {
			return syncController.getSyncThread() == null;
		}
	}

}
