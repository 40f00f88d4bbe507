/*
 * Shows the news items that NewsTitleService keeps in its static newsList, with a "new" icon on
 * items found in neither the city nor the nationwide history table. onStart registers two
 * receivers and onStop unregisters them. When the service reports "OK", or the new-tip-checked
 * action arrives, the list is rebuilt. The refresh menu item shows a non-cancelable dialog and
 * restarts the service, and the title receiver closes that dialog. On destroy, a background task
 * writes every listed item into a history table and then sends the checked action.
 */
package com.nordalix.mybus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.NewsItem;
import com.nordalix.mybus.defines.SimpleListAdapter;
import com.nordalix.mybus.defines.StationInfo2;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class NewsListActivity extends BaseActivity {
	ListView listView = null;
	private BroadcastReceiverHelper titleReceiver = null;
	private BroadcastReceiverHelper refreshReceiver = null;
	/**
	 * Set by showLoadingDialog; the title receiver dismisses it and sets it back to null, so a
	 * later broadcast does not dismiss it twice.
	 */
	private MessageDialog progressDialog = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_layout);
		// The list view and its click listener are set up only when the login check passes.
		if (AppConfig.checkLoggedIn(this)) {

			setTitleText(getTitle().toString());

			initTitleBar();

			listView = (ListView) findViewById(R.id.textLV);
			setItemClickListener();

			// Failures while setting the header text are swallowed, so a missing title view does
			// not stop creation.
			try {
				TextView info = (TextView) findViewById(com.nordalix.mybus.R.id.title);
				info.setText(getResources().getString(R.string.news) + "列表");
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Picks one of three outcomes: a non-empty list is bound to the adapter, an empty list gives a
	 * toast, and a null list (the service has not started yet) gives a toast and closes the
	 * screen.
	 */
	private void showNewsList() {
		if (NewsTitleService.newsList != null && NewsTitleService.newsList.size() > 0) {
			List<Map<String, Object>> data = buildListData(NewsTitleService.newsList);
			// Keys and view ids are paired by position, so NewsType goes to newsType, NewsTitle to
			// newsTitle and NewTipIcon to new_tip_setting; the "NewsItem" entry is not in the key
			// array and is not bound to any view.
			SimpleListAdapter sb = new SimpleListAdapter(this, data, R.layout.news_list,
					new String[] { "NewsType", "NewsTitle", "NewTipIcon" }, new int[] { R.id.newsType, R.id.newsTitle, R.id.new_tip_setting });
			sb.setViewBinder(new NewsListImageBinder(this));
			listView.setAdapter(sb);
		} else if (NewsTitleService.newsList != null && NewsTitleService.newsList.size() == 0) {
			Toast.makeText(this,
					"暂无" + getResources().getString(R.string.news),
					8000).show();
		} else {
			Toast.makeText(this, "正在读取数据，请稍等。。。",
					8000).show();
			finish();
		}

	}

	private void setItemClickListener() {
		listView.setOnItemClickListener(new NewsListItemClickListener(this));
	}

	protected void onDestroy() {
		// MarkReadTask walks newsList, so it is started only once the list exists.
		if (NewsTitleService.newsList != null) {
			new MarkReadTask().execute();
		}

		super.onDestroy();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "刷新");

		super.onCreateOptionsMenu(menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Id 1 is the "refresh" item added in onCreateOptionsMenu.
		case 1:
			showLoadingDialog();
			startService(new Intent(this, NewsTitleService.class));
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void showLoadingDialog() {
		progressDialog = new MessageDialog.Builder(this).setMessage(this.getResources().getString(R.string.is_reading_data))
				.setPositiveButton(R.string.ok, new NewsListDialogNoOpListener(this)).setCancelable(false).show();
	}

	/**
	 * Both history tables are loaded once before the loop, not once per item. An item is marked
	 * new only when isRecordNew is true against both tables, so an item found in either table gets
	 * the transparent icon.
	 */
	private List<Map<String, Object>> buildListData(Vector<NewsItem> items) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Vector<NewsItem> lst_cityNewsInHistoryTable = AppConfig.loadRecordList(this, AppConfig.getNewsTableName(), AppConfig.getNewsHistoryTable());
		Vector<NewsItem> lst_quanguoNewsInHistoryTable = AppConfig.loadRecordList(this, AppConfig.getNewsTableQuanguo(), AppConfig.getNewsHistoryTable());
		for (int i = 0; i < items.size(); i++) {
			NewsItem station = (NewsItem) items.elementAt(i);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("NewsType", station.getTypeName());
			map.put("NewsTitle", station.getTitle());
			map.put("NewsItem", station);
			
			if (AppConfig.isRecordNew(this, lst_cityNewsInHistoryTable, station) && AppConfig.isRecordNew(this, lst_quanguoNewsInHistoryTable, station)) {
				map.put("NewTipIcon", R.drawable.ic_new);
			} else {
				map.put("NewTipIcon", R.drawable.transparent);
			}
			
			list.add(map);
		}

		return list;
	}

	protected void onResume() {
		super.onResume();
		showNewsList();
	}

	protected void onStart() {

		// New helper instances are registered on every start, which pairs with the two
		// unregisterReceiver calls in onStop.
		titleReceiver = new BroadcastReceiverHelper(this);
		titleReceiver.registerAction("NewsTitleService");

		refreshReceiver = new BroadcastReceiverHelper(this);
		refreshReceiver.registerAction(AppConfig.newTipCheckedAction);

		super.onStart();
	}

	protected void onStop() {
		unregisterReceiver(titleReceiver);
		unregisterReceiver(refreshReceiver);
		super.onStop();
	}

	public class BroadcastReceiverHelper extends BroadcastReceiver {

		Context context = null;

		public BroadcastReceiverHelper(Context context) {
			this.context = context;
		}

		public void registerAction(String action) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(action);
			context.registerReceiver(this, intentFilter);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// The dialog is dismissed whatever the result, but the list is rebuilt only when the
			// "Msg" extra equals "OK".
			if (intent.getAction().equals("NewsTitleService")) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				String tempString = intent.getStringExtra("Msg");
				if ("OK".equals(tempString)) {
					showNewsList();
				}
			} else if (intent.getAction().equals(AppConfig.newTipCheckedAction)) {
				showNewsList();
			}
		}
	}

	/**
	 * Runs off the main thread so the history writes do not block onDestroy.
	 */
	class MarkReadTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... arg0) {
			String cityNewsTableName;
			NewsItem newsItem;
			for (int i = 0; i < NewsTitleService.newsList.size(); i++) {
				// The table name is reset on each pass so that the override for an earlier item
				// does not carry over to the next one.
				cityNewsTableName = AppConfig.getNewsTableName();
				newsItem = (NewsItem) NewsTitleService.newsList.elementAt(i);
				// Items whose id equals routeSortByDistance go to the nationwide table; all others
				// go to the city table.
				if (newsItem.getId() == AppConfig.routeSortByDistance) {
					cityNewsTableName = AppConfig.getNewsTableQuanguo();
				}
				AppConfig.addRecordToBlob(NewsListActivity.this, newsItem, cityNewsTableName, AppConfig.getNewsHistoryTable());
			}

			ActionLogger reportRecord = new ActionLogger(NewsListActivity.this);
			// Passes the same action that refreshReceiver listens for.
			reportRecord.sendAction(AppConfig.newTipCheckedAction);
			return null;
		}
	}
}
