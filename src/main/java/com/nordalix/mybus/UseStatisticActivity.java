/*
 * Fetches the user's usage statistics from the city server and shows them as a list while a
 * cancellable progress dialog is up. onCreate builds an HttpRequest that has this activity as its
 * DataCallback and posts a StatisticLoaderTask, which ends up running the request on a new thread.
 * Results come in through onData and onStatus, which post DataReadyTask or DataErrorTask to the
 * handler unless the screen is paused. buildStatisticItems turns a StationInfo into the "info"
 * rows that are displayed.
 */
package com.nordalix.mybus;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.DataCallback;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.StationInfo;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用统计 该画面显示后台返回的统计信息
 * 
 * */
public class UseStatisticActivity extends BaseActivity implements DataCallback {
	/**
	 * Created when the activity is constructed, so it posts to the main thread's looper. This is
	 * how network callbacks reach the UI.
	 */
	private Handler handler = new Handler();
	ListView listView = null;
	private HttpRequest loader = null;
	MessageDialog.Builder progressDialog = null;
	private StatisticLoaderTask loaderTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.textselector);
		if (AppConfig.checkLoggedIn(this) == false)
			return;
		this.setBottomBarVisibility(View.GONE);
		// 绘制标题
		TextView title = (TextView) findViewById(com.nordalix.mybus.R.id.title);
		title.setText(this.getResources().getString(R.string.use_statistics));
		// 绑定视图
		listView = (ListView) findViewById(R.id.textLV);
		// 绑定点击
		bindItemClick();
		// 请求统计数据
		StatisticLoadCallback callback = new StatisticLoadCallback(this);
		loader = new HttpRequest(AppConfig.cityServerUrl, 100, callback,
				UseStatisticActivity.this);
		loaderTask = new StatisticLoaderTask();
		handler.post(loaderTask);
		this.progressDialog = new MessageDialog.Builder(this)
				.setMessage(getResources()
						.getString(R.string.is_reading_data))
				.setPositiveButton(R.string.cancel, new CancelClickListener(this))
				.setCancelable(false).showDialog();
	}

	/**
	 * Both a Runnable and an AsyncTask. handler.post calls run() on the main thread, run() calls
	 * execute(), and doInBackground then starts loader on a further Thread. An AsyncTask may be
	 * executed only once, so each instance can be posted only once.
	 */
	class StatisticLoaderTask extends AsyncTask implements Runnable {
		@Override
		protected Object doInBackground(Object... arg) {
			new Thread(loader).start();
			return null;
		}

		@Override
		public void run() {
			execute();
		}
	}

	// 绑定菜单项点击
	private void bindItemClick() {
		// 绑定点击响应
		listView.setOnItemClickListener(new StatisticItemClickListener( UseStatisticActivity.this));
	}
 
	// 列表方式
	List<Map<String, String>> buildStatisticItems(StationInfo info) {
		
		List<Map<String, String>> itemList = new ArrayList<Map<String, String>>();
		// 个人成就
		Map<String, String> item = new HashMap<String, String>();
		// The score and level rows are always present. The activity row is added only when
		// getCode() is non-empty.
		item.put("info", "谷粒分数：" + info.getIndex() + "粒");
		itemList.add(item);
		item = new HashMap<String, String>();
		item.put("info", "目前级别：" + info.getName());
		itemList.add(item);
		// 活动
		if (!info.getCode().equals("")) {
			item = new HashMap<String, String>();
			item.put("info", "活动说明：" + info.getCode());
			itemList.add(item);
		}
		return itemList;
	}

	// 回到本Activity时允许更新界面
	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}

	// 离开时停止更新界面
	@Override
	protected void onStop() {
		super.onStop();
		paused = true;
	}

	/**
	 * Starts as true, so callbacks that arrive before the first onResume are not posted to the UI.
	 */
	private boolean paused = true;

	// 请求结束后执行的
	@Override
	public void onData(int code, byte[] b) {
		// The result is stored before the pause check, so data that arrives while the screen is
		// stopped is still kept in lastCode and lastData.
		this.lastCode = code;
		this.lastData = b;
		if (this.paused == true)
			return;
		handler.post(onDataRunnable);
	}

	Runnable onDataRunnable = new DataReadyTask(this);

	@Override
	public void onStatus(int status) {
		// Status updates that arrive while paused are dropped; nothing is stored for them.
		if (this.paused == true)
			return;
		handler.post(onErrorRunnable);
	}

	Runnable onErrorRunnable = new DataErrorTask(this);

	// 上次返回的数据
	int lastCode = 0;
	byte[] lastData;

}
