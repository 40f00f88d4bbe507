/*
 * Shows the user's messages and the replies to them as a paged list, and opens AdviceActivity for
 * writing a new message. loadData sends the page request built from pageIndex and pageSize.
 * refreshAdvices turns the records held in adviceManager into row maps and appends them to
 * adviceList. ReplyAdapter reads that same list, so the new rows appear when it is redrawn. The
 * list's item, long-click and load-more listeners each get this activity, and both the top-right
 * button and menu item 1 open the same screen.
 */
package com.nordalix.mybus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.BusRecord;
import com.nordalix.mybus.defines.DataCallback;
import com.nordalix.mybus.defines.MyListView;
import com.nordalix.mybus.defines.MyTextView;
import com.nordalix.mybus.defines.StationInfo;
import com.nordalix.mybus.defines.VersionedItemList;
import com.nordalix.mybus.history.ZhanPaiCollectionActivity;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AdviceAndReplyActivity extends BaseActivity implements DataCallback {

	MyListView listView = null;
	VersionedItemList adviceManager = null;
	List<Map<String, Object>> adviceList = new ArrayList<Map<String, Object>>();
	/**
	 * Page sent with the next request, in the index field of the StationInfo that loadData builds.
	 */
	int pageIndex = 0;
	int pageSize = 10;
	boolean loadMoreEnabled = true;
	/**
	 * When true, the next loadData turns load-more back on once and then clears this flag.
	 */
	boolean refreshing = false;
	boolean allLoaded = false;
	private ReplyAdapter adapter;
	Runnable retryTask = new AdviceReplyLoadRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState,retryTask);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.advice_reply);

		// Without a login the screen stops here: the layout is shown, but there is no list
		// adapter, no listeners and no request.
		if (!AppConfig.checkLoggedIn(this)) {
			return;
		}

		setHomeButtonVisibility(View.GONE);
		initTitleBar();

		listView = (MyListView) findViewById(R.id.poll_listview);
		adapter = new ReplyAdapter(this, adviceList);
		listView.setAdapterAndUpdateTime(adapter);
		bindListeners();

		ImageView imv = ((ImageView) findViewById(R.id.title_icon));

		imv.setImageDrawable(getResources().getDrawable(R.drawable.info));
		((TextView) findViewById(com.nordalix.mybus.R.id.title)).setText("留言与回复");

		loadData();

		Button rightButton = (Button) findViewById(R.id.topright_button);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("有话\n要说");
		rightButton.setOnClickListener(new AdviceClickListener());
	}

	final void loadData() {
		if (refreshing) {
			listView.setLoadMoreEnabled(true);// 先打开一下自动加载更多到底部的状态
			refreshing = false;
		}

		// The page number goes in the index field and the page size in the time offset field, so
		// pageIndex 0 with pageSize 10 is sent as index 0 and offset 10.
		StationInfo si = new StationInfo();
		si.setIndex(pageIndex);
		si.setTimeOffset(pageSize);

		request = new HttpRequest(AppConfig.httpServerUrl,
				151, si, this);

		startRequest();
	}

	private void bindListeners() {
		listView.setOnItemClickListener(new AdviceItemClickListener2(this));
		listView.setOnItemLongClickListener(new AdviceItemLongClickListener2(this));
		listView.setOnLoadMoreListener(new AdviceListLoadMoreListener(this));
	}

	/**
	 * Returns how many records adviceManager holds, or 0 when it is null. When there are records,
	 * they are appended to adviceList, the adapter is pointed at that same list, and the list is
	 * redrawn.
	 */
	final int refreshAdvices() {
		int count = 0;

		if (adviceManager != null) {
			Vector<BusRecord> advices = adviceManager.getItems();

			count = advices.size();
			if (count > 0) {
				fillAdviceList(advices);
				adapter.setItems(adviceList);
				adapter.notifyDataSetChanged();
			}
		}

		return count;
	}

	/**
	 * Each record becomes one row map: lineName and endName form the type title, lineCode the
	 * content, remark the reply title and the trimmed startName the reply text. Rows are only
	 * appended, so each call makes the list longer.
	 */
	private void fillAdviceList(Vector<BusRecord> advices) {
		for (int i = 0; i < advices.size(); i++) {
			BusRecord bus = advices.elementAt(i);
			Map<String, Object> item = new HashMap<String, Object>();

			item.put("advice_title", "留言类型：" + bus.lineName + "  "
					+ bus.endName);
			item.put("advice_content", bus.lineCode);
			item.put("reply_title", "回复  " + bus.remark);

			String st = bus.startName.trim();

			// A blank reply is shown as 暂无 rather than as an empty line.
			if (st.equals("")) {
				st = "暂无";
			}

			item.put("reply_content", st);
			// The record itself stays in the row, so it can be read back from the map.
			item.put("AdviceAndReply", bus);

			adviceList.add(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu item is added only while ZhanPaiCollectionActivity.instance is set.
		if (ZhanPaiCollectionActivity.instance != null) {
			menu.add(0, 1, 0, "有话要说");
		}

		super.onCreateOptionsMenu(menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Item 1 opens the same screen as the top-right button. With CLEAR_TOP, an AdviceActivity
		// already in the task is reused and the activities above it are closed.
		case 1:
			Intent dsintent = new Intent();
			dsintent.setClass(this, AdviceActivity.class);
			dsintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(dsintent);
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Binds each row map to a row of four texts. All four keys must hold non-null values, because
	 * each one is turned into a string.
	 */
	public class ReplyAdapter extends BaseAdapter {
		private class ViewHolder {
			public TextView adviceTitle;
			public TextView adviceContent;
			public TextView replyTitle;
			public TextView replyContent;
		}

		private Context context;
		private List<Map<String, Object>> items;

		public ReplyAdapter(Context context, List<Map<String, Object>> items) {
			this.context = context;
			this.items = items;
		}

		public List<Map<String, Object>> getItems() {
			return items;
		}

		public void setItems(List<Map<String, Object>> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// A new row is inflated only when there is no recycled view. The holder stored as the
			// view's tag saves the four lookups when a view is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.advice_reply_item, null);
				holder.adviceTitle = (MyTextView) convertView
						.findViewById(R.id.advice_title);
				holder.adviceContent = (TextView) convertView
						.findViewById(R.id.advice_content);
				holder.replyTitle = (TextView) convertView
						.findViewById(R.id.reply_title);
				holder.replyContent = (TextView) convertView
						.findViewById(R.id.reply_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Map<String, Object> item = items.get(position);

			holder.adviceTitle.setText(item.get("advice_title").toString());
			holder.adviceContent.setText(item.get("advice_content").toString());
			holder.replyTitle.setText(item.get("reply_title").toString());
			holder.replyContent.setText(item.get("reply_content").toString());

			return convertView;
		}

	}

	private class AdviceClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(AdviceAndReplyActivity.this, AdviceActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

	}
}
