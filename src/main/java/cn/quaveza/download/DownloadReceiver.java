/*
 * Reacts to boot and connectivity broadcasts. After boot, or when a connectivity change reports a
 * connected network, it starts DownloadService, whose onStartCommand requests another sync pass.
 * On connectivity changes it also shows toast notices, gated by PreferenceUtil.isNetInfo, when the
 * device has moved from wifi to mobile data or has neither a wifi nor a mobile connection.
 */
package cn.quaveza.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.android.gifsep.net.NetworkUtil;
import com.android.gifsep.util.NetworkStatus;
import com.android.gifsep.util.Logger;
import com.android.gifsep.util.PreferenceUtil;

public class DownloadReceiver extends BroadcastReceiver {
	private static final String TAG = "DownloadReceiver";

	DownloadScheduler downloadManager=null;
	/**
	 * Static, so it outlives a single receiver instance within the process. It is set whenever
	 * wifi is connected and cleared after the mobile-data notice check, so that notice appears
	 * once per switch away from wifi.
	 */
	private static boolean mobileDataWarned; //是否曾连接过WIFI,用于切换到数据网络时提示用户

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		//如果不存在下载控制,创建一个下载控制
		if (downloadManager==null) {
			downloadManager=new DownloadSchedulerImpl(context);
		}
		
		String action = intent.getAction();
		Logger.debug(TAG, "接收到下载广播:"+action);
		// 开机启动handler服务
		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			startDownloadService(context);
		} 
		// 监听网络连接情况
		else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			if (info != null) {
				// 网络连线情况，连线时做下载动作
				if (info.isConnected()) {
					startDownloadService(context);
				}
			}
			// 如果一开始使用的是wifi
			if (NetworkUtil.isWifiConnected(context)) {
				mobileDataWarned = true;
			}
			// 如果网络连接时
			if (NetworkStatus.isNetworkAvailable(context)) {
				// 之前使用过WIFI，现在使用数据网络，提示建议WIFI
				if (mobileDataWarned && NetworkUtil.isMobileConnected(context)&& !NetworkUtil.isWifiConnected(context)) {
					if(PreferenceUtil.isNetInfo(context)){
						Toast.makeText(context,"您正在使用数据网络，建议开启WIFI，体验更流畅",Toast.LENGTH_LONG).show();
					}
					// Cleared even when the preference suppresses the toast, so a later broadcast
					// on mobile data stays silent until wifi is seen again.
					mobileDataWarned = false;
				}
				//没有任何网络连接
				else if (!NetworkUtil.isMobileConnected(context) 
						 && !NetworkUtil.isWifiConnected(context)) {
					// 网络已断开
					if(PreferenceUtil.isNetInfo(context)){
						Toast.makeText(context,"网络还没连接呢，请检查网络~",Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * If the service is already running, this only reaches onStartCommand, which sets the sync
	 * request again.
	 */
	private void startDownloadService(Context context) {
		Intent intent = new Intent(context, DownloadService.class);
		context.startService(intent);
	}
}
