/*
 * Shows the routes named in JiangLiController's configuration as a list of buttons, each labelled
 * with its route and direction. loadRoutes sends the configured route list with HttpRequest code
 * 172, and downloads a top image when one is configured. RouteAdapter reads the groups in
 * JiangLiController.routeStore, and tapping one opens StationsResultActivity for that route. When
 * no jiangliUrl is configured, the top button reads "领券记录" and goBack opens
 * ZuoCheLingQuNotesActivity.
 */
package com.nordalix.mybus.zuoche;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.nordalix.mybus.StationsResultActivity;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.defines.RouteRecord;
import com.nordalix.mybus.defines.StationInfo;
import com.nordalix.mybus.defines.StopGroup;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.ImageDownloadTask;
import com.nordalix.mybus.utils.NetworkUtils2;
import com.nordalix.mybusfj.R;

public class ZuoCheJiangLiActivity extends BaseActivity {
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initActivity is called in place of super.onCreate and is given the ZuoCheJiangLiLoader
		// runnable.
		super.initActivity(savedInstanceState, runnable);

		setContentView(R.layout.zuochejiangli_activity);
		listView = (ListView) findViewById(R.id.line_listview);
		loadRoutes(getIntent());

		// Read after loadRoutes; both goBack and the top-button text depend on whether this value
		// is null or empty.
		JiangLiController.jiangLiUrl = NetworkUtils2.getXmlValue(
				JiangLiController.configXml, "jiangliUrl");
		if (JiangLiController.jiangLiUrl == null
				|| JiangLiController.jiangLiUrl.equals("")) {
			setTopButtonText("领券记录");
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadRoutes(intent);
	}

	public void loadRoutes(Intent intent) {
		// Only checks that the Intent has extras; none of their values are read, and without
		// extras nothing is loaded.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}

		JiangLiController.loadStopThreshold();
		// 从配置中读取routes
		String routes = NetworkUtils2.getXmlValue(
				JiangLiController.configXml, "routes");
		if (routes != null && !routes.trim().equals("")) {
			showProgressDialog(true, getResources().getString(R.string.is_reading_data));
			StationInfo info = new StationInfo();
			info.setCode(routes);
			// Stored in the request field inherited from BaseActivity, and this activity is passed
			// as the last argument before startRequest runs it.
			this.request = new HttpRequest(AppConfig.cityServerUrl, 172, info, this);
			startRequest();
		}
		
		//添加top图片
		//抓取配置文件中的top图片请求URL
		String topPngUrl = NetworkUtils2.getXmlValue(
				JiangLiController.configXml, "topPngUrl");
		// An empty topPngUrl skips the image download.
		if (!topPngUrl.equals("")) {
			// 开始加载顶部对应图片
			new Thread(new ImageDownloadTask(topPngUrl, handler)).start();
		}
	}

	/**
	 * Receives the result of the top-image download started in loadRoutes.
	 */
	private Handler handler = new JiangLiImageHandler(this);

	Runnable runnable = new ZuoCheJiangLiLoader(this);


	@Override
	public void goBack() {
		// With a jiangliUrl configured, back behaves as in BaseActivity; without one, it opens the
		// claim-record screen instead.
		if(JiangLiController.jiangLiUrl != null && !JiangLiController.jiangLiUrl.equals("")){
			super.goBack();
		}
		else{
			Intent intent = new Intent(this, ZuoCheLingQuNotesActivity.class);
			startActivity(intent);
		}
	}
	
	public void openRouteStations(int num) {
		// num is the tapped row, which is also an index into routeStore's groups; the group's code
		// becomes the record's start stop.
		StopGroup group = JiangLiController.routeStore.getGroups().get(num);
		RouteRecord record = new RouteRecord();
		record.setRouteName(group.getName());
		record.setStartStop(group.getCode());
		Intent intent = new Intent();
		intent.putExtra("BusLineQueryParam", record.toBytes());
		intent.setClass(this, StationsResultActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
		// lastMonth is cleared and ParamStore.save is called after the new activity starts.
		JiangLiController.lastMonth = "";
		ParamStore.save(this);
	}

	public class RouteAdapter extends BaseAdapter {
		final ZuoCheJiangLiActivity activity = ZuoCheJiangLiActivity.this;

		public int getCount() {
			return JiangLiController.routeStore.getGroups().size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		@SuppressLint("NewApi")
		public View getView(final int num, View convertView, ViewGroup parent) {
			LayoutInflater vi = LayoutInflater.from(ZuoCheJiangLiActivity.this);
			if (convertView == null) {
				convertView = vi.inflate(
						R.layout.zuochejiangli_item, null);

			}
			Button btnLine = (Button) convertView.findViewById(R.id.btn_line);
			// The label names the group's last point, so a group "K1" whose points end at
			// "Central" shows "K1:往Central方向".
			btnLine.setText(JiangLiController.routeStore
					.getGroups().get(num).getName()
					+ ":往"
					+ JiangLiController.routeStore.getGroups().get(num)
							.getPoints()
							.get(JiangLiController.routeStore.getGroups().get(num)
									.getPoints().size() - 1).getName() + "方向");

			btnLine.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openRouteStations(num);

				}
			});
			
			return convertView;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the one onOptionsItemSelected checks for.
		menu.add(0, 1, 0, "好友分享");
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			// The subject is the button text plus "活动分享" and the body is the help text; the link
			// falls back to AppConfig.getWebsiteUrl() when getShareUrl() is "".
			AppConfig.shareTextWithSubject(JiangLiController.getButtonText()
					+ "活动分享", JiangLiController.getHelpText(), (JiangLiController
					.getShareUrl().equals("") ? AppConfig.getWebsiteUrl() : JiangLiController
					.getShareUrl()), this);
		}
		// Returns the superclass result even after handling the share item.
		return super.onOptionsItemSelected(item);
	}
}
