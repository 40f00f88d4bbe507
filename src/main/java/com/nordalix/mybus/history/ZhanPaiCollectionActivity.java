package com.nordalix.mybus.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybus.RTimeActivity;
import com.nordalix.mybus.StationsResultActivity;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.ItemListRecord;
import com.nordalix.mybus.defines.ItemRecord;
import com.nordalix.mybus.defines.LineInfo;
import com.nordalix.mybus.defines.LineInfoList;
import com.nordalix.mybus.defines.MapDataBundle;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.RouteDetail2;
import com.nordalix.mybus.defines.RouteDetailList2;
import com.nordalix.mybus.defines.RouteRecord;
import com.nordalix.mybus.defines.RowsCallback;
import com.nordalix.mybus.defines.SegmentInfo;
import com.nordalix.mybus.defines.SegmentList;
import com.nordalix.mybus.defines.TagItem;
import com.nordalix.mybus.defines.TagList;
import com.nordalix.mybus.defines.TripBundle;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Line favourites ("电子站牌" collections): a line, its direction and the waiting station. The
 * three favourite lists live in statics and are stored together as one TripBundle (request 50
 * gives the same bundle from the server): route = line favourites, fare = transfer favourites
 * (start and end names), stops = tags. With sync on, each change is also sent as 51 / 52.
 * Rows whose NeedRefreshRT is on show the nearest bus, polled by request 145.
 */
public class ZhanPaiCollectionActivity extends BaseActivity implements RowsCallback {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null while no favourites screen exists.
	 */
	public static ZhanPaiCollectionActivity instance = null;
	/** Line favourites: label "line(first → last)", description = waiting station, endX = its order, endY = direction, visible = real time on. */
	public static Vector<SegmentInfo> collections = new Vector<SegmentInfo>();
	/** Transfer favourites: code = start, name = end. */
	public static Vector<LineInfo> favoriteList = new Vector<LineInfo>();
	public static Vector<TagItem> tagList = new Vector<TagItem>();
	/** Set by every change of a list, so an open list rebuilds its rows on resume. */
	public static boolean changed = false;
	/** True once the server's favourites are loaded: changes are then sent to the server too. */
	public static boolean syncEnabled = false;

	static final String TABLE = "collection";
	static final String FIELD = "tripbundle";

	ListView listView;
	FavListAdapter adapter;
	List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	Vector<String> nameList = new Vector<String>();
	RouteDetailList2 routeDetailList = null;
	int requestType = 0;
	byte[] responseData = null;
	int popupType = 0;
	int selectedPosition = -1;
	boolean confirmed = false;
	boolean stopped = true;
	/**
	 * Handles whatever requestType and responseData hold when it runs, so both fields must be set
	 * before it is posted or run.
	 */
	Runnable loadRunnable = new ZhanPaiLoadRunnable(this);
	Runnable pollRunnable = new PollRunnable();
	Handler handler = new RealTimeHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhanpai_collection);
		instance = this;
		listView = (ListView) findViewById(R.id.textLV);
		adapter = new FavListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ZhanPaiItemClickListener(this));
		listView.setOnItemLongClickListener(new ZhanPaiItemLongClickListener(this));
		((Button) findViewById(R.id.btn_add_fav)).setOnClickListener(new ZhanPaiAddFavClickListener(this));
		findViewById(R.id.linearlayout_alert_setting).setOnClickListener(new ZhanPaiRealTimeClickListener(this));
		dataList = buildDataList();
		adapter.notifyDataSetChanged();
		// The server's favourites are asked for once per process. After handleTripBundle or
		// parseCollections turns sync on, later screens skip the request.
		if (HttpRequest.hasPhoneValue() && !syncEnabled) {
			requestType = 50;
			request = new HttpRequest(AppConfig.cityServerUrl, 50, null, this);
			new Thread(request).start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		stopped = false;
		if (changed) {
			changed = false;
			dataList = buildDataList();
			adapter.notifyDataSetChanged();
		}
		// Polling starts at once on every resume. onStop removes the pending poll, so none runs
		// while the screen is hidden.
		updateRealTime(false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopped = true;
		handler.removeCallbacks(pollRunnable);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(pollRunnable);
		// Only clear it when it still points here, so a newer screen created before this one is
		// destroyed keeps its reference.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	@Override
	public void onData(int type, byte[] data) {
		// The request runs on its own thread, so the reply is stored and handled through the
		// handler on the thread that created it.
		requestType = type;
		responseData = data;
		handler.post(loadRunnable);
	}

	@Override
	public void onStatus(int type) {
	}

	/** Takes the server's favourites (request 50) as the local ones. */
	void handleTripBundle(TripBundle bundle) {
		applyBundle(bundle);
		syncEnabled = true;
		// Stored locally too, so loadCollections returns the server's set on the next start.
		saveCollections(this);
	}

	/** The line name of favourite i: its label up to the bracket. */
	public static String getRouteName(int i) {
		String label = collections.elementAt(i).getLabel();
		// Returns the whole label when there is no bracket or the label starts with one. For
		// example, "12(A → B)" gives "12".
		int p = label.indexOf("(");
		return p > 0 ? label.substring(0, p) : label;
	}

	/** Index of the first line favourite on the record's line and direction, -1 when none. */
	public static int indexOf(RouteRecord record) {
		for (int i = 0; i < collections.size(); i++) {
			// Line names are matched ignoring case. The direction (endY) is compared as text with
			// the record's start stop.
			if (getRouteName(i).equalsIgnoreCase(record.getRouteName())
					&& String.valueOf(collections.elementAt(i).getEndY()).equals(record.getStartStop()))
				return i;
		}
		return -1;
	}

	/** Reads the stored favourites. */
	public static void loadCollections(Context context) {
		byte[] b = AppConfig.loadBlobFromTable(context, TABLE, FIELD);
		// A missing or empty blob gives three empty lists.
		if (b != null && b.length > 0)
			applyBundle(TripBundle.fromBytes(b));
		else {
			collections = new Vector<SegmentInfo>();
			favoriteList = new Vector<LineInfo>();
			tagList = new Vector<TagItem>();
		}
	}

	/** The favourites from the server (request 50). */
	public static void parseCollections(byte[] data) {
		// An empty reply keeps the local lists and leaves sync as it was.
		if (data == null || data.length == 0)
			return;
		applyBundle(TripBundle.fromBytes(data));
		syncEnabled = true;
		changed = true;
	}

	public static void setSyncSucceeded(boolean ok) {
		syncEnabled = ok;
	}

	static void applyBundle(TripBundle bundle) {
		collections = bundle.getRoute().getItems();
		favoriteList = bundle.getFare().getLines();
		tagList = bundle.getStops().getItems();
	}

	public static void saveCollections(Context context) {
		TripBundle bundle = new TripBundle();
		SegmentList route = new SegmentList();
		route.setItems(collections);
		bundle.setRoute(route);
		LineInfoList fare = new LineInfoList();
		fare.setLines(favoriteList);
		bundle.setFare(fare);
		TagList stops = new TagList();
		stops.setItems(tagList);
		bundle.setStops(stops);
		// The three lists are always stored together, so a change to any one rewrites the whole
		// blob.
		AppConfig.saveBlobToTable(context, TABLE, FIELD, bundle.toBytes());
	}

	/** Adds a line favourite; false when the same line, direction and station is already there. */
	public static boolean addCollection(Context context, SegmentInfo item) {
		for (int i = 0; i < collections.size(); i++) {
			SegmentInfo s = collections.elementAt(i);
			// A duplicate has the same label, direction and station order. The waiting station
			// text is not compared.
			if (s.getLabel().equals(item.getLabel()) && s.getEndY() == item.getEndY() && s.getEndX() == item.getEndX())
				return false;
		}
		// New favourites start with real time on and go to the top.
		item.setVisible(true);
		collections.insertElementAt(item, 0);
		if (syncEnabled)
			sendChange(51, item, null);
		saveCollections(context);
		changed = true;
		return true;
	}

	public static boolean removeCollection(Context context, int index) {
		// An out-of-range index changes nothing and returns false. Nothing is sent to the server
		// here; deleteItem sends 52 before calling this.
		if (index < 0 || index >= collections.size())
			return false;
		collections.removeElementAt(index);
		saveCollections(context);
		changed = true;
		return true;
	}

	/** Adds a transfer favourite; false when the same start and end are already there. */
	public static boolean addFavorite(Context context, LineInfo line) {
		for (int i = 0; i < favoriteList.size(); i++) {
			// Both start (code) and end (name) must match for a duplicate.
			if (favoriteList.elementAt(i).getCode().equals(line.getCode()) && favoriteList.elementAt(i).getName().equals(line.getName()))
				return false;
		}
		favoriteList.insertElementAt(line, 0);
		saveCollections(context);
		changed = true;
		return true;
	}

	public static boolean deleteFavorite(Context context, int index) {
		if (index < 0 || index >= favoriteList.size())
			return false;
		favoriteList.removeElementAt(index);
		saveCollections(context);
		changed = true;
		return true;
	}

	/** Sends a favourite change to the server (51 add, 52 delete) on its own thread. */
	public static void sendChange(int code, SegmentInfo segment, LineInfo line) {
		// The version tells which kind is sent: 1 for a line favourite in plan, 2 for a transfer
		// favourite in settings. With no callback, the reply is not read.
		MapDataBundle bundle = new MapDataBundle();
		if (segment != null) {
			bundle.setVersion(1);
			bundle.setPlan(segment);
		} else {
			bundle.setVersion(2);
			bundle.setSettings(line);
		}
		new Thread(new HttpRequest(AppConfig.cityServerUrl, code, bundle, null)).start();
	}

	/** One row per line favourite, with the nearest bus of the last 145 reply when real time is on. */
	List<Map<String, Object>> buildDataList() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		nameList = new Vector<String>();
		// Rows follow the order of collections, so a row position is also the favourite's index,
		// and nameList runs parallel to the rows.
		for (int i = 0; i < collections.size(); i++) {
			SegmentInfo s = collections.elementAt(i);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Name", s.getLabel());
			map.put("Station", "等车站：" + s.getDescription());
			map.put("NeedRefreshRT", String.valueOf(s.isVisible()));
			// RTInfo stays empty when real time is off, and getView then hides that text.
			map.put("RTInfo", s.isVisible() ? realtimeText(i) : "");
			list.add(map);
			nameList.add(s.getLabel());
		}
		return list;
	}

	private String realtimeText(int index) {
		RouteDetail2 route = findRoute(index);
		if (route == null)
			return "";
		try {
			// The waiting index is the station order minus one. For example, endX 5 gives "4".
			route.setWaitingIndex(String.valueOf(collections.elementAt(index).getEndX() - 1));
			String[] tips = AppConfig.buildRealtimeTips(route, "", true);
			return "最近车辆：" + (tips[0].equals("") ? getResources().getString(R.string.noinfo) : tips[0]);
		} catch (Exception e) {
			return "";
		}
	}

	/** The 145 reply's detail of favourite index (same line and direction). */
	private RouteDetail2 findRoute(int index) {
		if (routeDetailList == null)
			return null;
		SegmentInfo s = collections.elementAt(index);
		String line = getRouteName(index);
		for (int i = 0; i < routeDetailList.getRouteDetails().size(); i++) {
			RouteDetail2 d = (RouteDetail2) routeDetailList.getRouteDetails().elementAt(i);
			// In the reply, the trimmed route code carries the line name (case ignored) and the
			// route name carries the direction.
			if (d.getRouteCode().trim().equalsIgnoreCase(line) && d.getRouteName().equals(String.valueOf(s.getEndY())))
				return d;
		}
		return null;
	}

	/** Asks for the real time of the favourites that have it on, now or after the refresh interval. */
	void updateRealTime(boolean delayed) {
		// Removing first keeps at most one poll pending.
		handler.removeCallbacks(pollRunnable);
		if (stopped)
			return;
		if (delayed)
			handler.postDelayed(pollRunnable, AppConfig.defaultTimeoutMs);
		else
			handler.post(pollRunnable);
	}

	ItemListRecord buildRealTimeRequest() {
		ItemListRecord record = new ItemListRecord();
		for (int i = 0; i < collections.size(); i++) {
			// Only favourites with real time on are asked for.
			if (!collections.elementAt(i).isVisible())
				continue;
			ItemRecord item = new ItemRecord();
			item.setStopName(getRouteName(i));
			item.setLineName(String.valueOf(collections.elementAt(i).getEndY()));
			item.setEnabled(false);
			record.getItems().addElement(item);
		}
		return record;
	}

	/** Opens the real-time screen of favourite position. */
	void openItem(int position) {
		if (position < 0 || position >= collections.size())
			return;
		SegmentInfo s = collections.elementAt(position);
		RouteRecord record = new RouteRecord();
		record.setRouteName(getRouteName(position));
		record.setStartStop(String.valueOf(s.getEndY()));
		record.setEndStop(s.getDescription());
		// The station order travels as text in the remark, the direction in the start stop and the
		// waiting station in the end stop.
		record.setRemark(String.valueOf(s.getEndX()));
		Intent intent = new Intent();
		intent.putExtra("BusLineQueryParam", record.toBytes());
		intent.putExtra("FromCollection", true);
		intent.setClass(this, RTimeActivity.class);
		startActivity(intent);
	}

	/** The row's button switches its real time on or off. */
	void onItemAction(int position) {
		if (position < 0 || position >= collections.size())
			return;
		SegmentInfo s = collections.elementAt(position);
		// The toggle is saved and polling restarts at once, so a row switched on gets real time
		// without waiting.
		s.setVisible(!s.isVisible());
		saveCollections(this);
		dataList = buildDataList();
		adapter.notifyDataSetChanged();
		updateRealTime(false);
	}

	void deleteItem(int index) {
		if (index < 0 || index >= collections.size())
			return;
		SegmentInfo s = collections.elementAt(index);
		// The delete is sent while s is still in the list, and only when sync is on.
		if (syncEnabled)
			sendChange(52, s, null);
		if (removeCollection(this, index))
			Toast.makeText(this, "删除了一条收藏", Toast.LENGTH_SHORT).show();
		// removeCollection set changed, but this screen rebuilds its rows right here, so onResume
		// need not do it again.
		changed = false;
		dataList = buildDataList();
		adapter.notifyDataSetChanged();
	}

	/** The long-press menu: top, delete, change waiting station, real time on/off, line info. */
	@Override
	public void onRowsLoaded(List<Map<String, Object>> rows) {
		int choice = -1;
		for (int i = 0; i < rows.size(); i++) {
			// The last row whose itemselected is "1" wins. With none, choice stays -1 and only the
			// rows are rebuilt.
			if (rows.get(i).get("itemselected").toString().equals("1"))
				choice = i;
		}
		int pos = selectedPosition;
		// Only popupType 0 is handled. The position is checked again because the list may have
		// changed since the long press.
		if (popupType != 0 || pos < 0 || pos >= collections.size())
			return;
		SegmentInfo s = collections.elementAt(pos);
		// 0 moves to the top, 1 asks before deleting, 2 opens the real-time screen, 3 switches
		// real time, 4 shows the line's stations.
		if (choice == 0) {
			collections.removeElementAt(pos);
			collections.insertElementAt(s, 0);
			saveCollections(this);
		} else if (choice == 1) {
			new MessageDialog.Builder(this).setTitle("提示").setMessage("确定删除该收藏吗？")
					.setPositiveButton("确定", new ZhanPaiDeleteConfirmListener(this, s.getLabel()))
					.setNegativeButton("取消", new ZhanPaiDialogCancelListener(this)).create().show();
			return;
		} else if (choice == 2) {
			openItem(pos);
			return;
		} else if (choice == 3) {
			onItemAction(pos);
			return;
		} else if (choice == 4) {
			RouteRecord record = new RouteRecord();
			record.setRouteName(getRouteName(pos));
			record.setStartStop(String.valueOf(s.getEndY()));
			Intent intent = new Intent();
			intent.putExtra("BusLineQueryParam", record.toBytes());
			intent.setClass(this, StationsResultActivity.class);
			startActivity(intent);
			return;
		}
		dataList = buildDataList();
		adapter.notifyDataSetChanged();
	}

	/** Takes the 145 replies of ZhanPaiRequestThread. */
	class RealTimeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Every message here is taken as a 145 reply whose obj is the reply bytes.
			// loadRunnable runs directly because this is already the handler's thread.
			requestType = 145;
			responseData = (byte[]) msg.obj;
			loadRunnable.run();
		}
	}

	class PollRunnable implements Runnable {
		@Override
		public void run() {
			ItemListRecord record = buildRealTimeRequest();
			// No request is made when no favourite has real time on.
			if (record.getItems().size() > 0)
				new ZhanPaiRequestThread(ZhanPaiCollectionActivity.this, record).start();
		}
	}

	public class FavListAdapter extends BaseAdapter {
		final ZhanPaiCollectionActivity activity;

		FavListAdapter(ZhanPaiCollectionActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			// dataList is replaced by buildDataList, so every rebuild must be followed by
			// notifyDataSetChanged.
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.zhanpai_fav_item, null);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.route);
				holder.stationText = (TextView) convertView.findViewById(R.id.station);
				holder.realtimeText = (TextView) convertView.findViewById(R.id.rtime_tostartstation);
				holder.actionButton = (ImageView) convertView.findViewById(R.id.imagebtn_map);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, Object> map = dataList.get(position);
			holder.nameText.setText(map.get("Name").toString());
			holder.stationText.setText(map.get("Station").toString());
			String rt = map.get("RTInfo").toString();
			holder.realtimeText.setText(rt);
			holder.realtimeText.setVisibility(rt.equals("") ? View.GONE : View.VISIBLE);
			holder.actionButton.setImageResource(map.get("NeedRefreshRT").toString().equals("true")
					? R.drawable.refresh : R.drawable.refresh_pressed);
			// The listener is set on every bind because a recycled view arrives holding another
			// row's position.
			holder.actionButton.setOnClickListener(new ZhanPaiHolderClickListener(this, holder, position));
			return convertView;
		}

		public class ViewHolder {
			TextView nameText;
			TextView stationText;
			TextView realtimeText;
			ImageView actionButton;
		}
	}
}
