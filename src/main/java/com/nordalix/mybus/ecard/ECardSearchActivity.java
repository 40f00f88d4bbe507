/*
 * Android screen that looks up a transit card by its number and shows its balance and a paged list
 * of transactions. onCreate builds the views and shows an optional notice dialog. If the launching
 * intent carries a non-blank card number, it also posts an automatic search. search() resets the
 * paging state, empties the list and hides both result sections. It then shows a progress dialog
 * and sends request 2100 for the balance. requestRecords() sends request 2101 for one page of
 * records, using pageIndex and pageSize. The records field is shared state: RecordAdapter reads it
 * on every call, so replacing it and calling notifyDataSetChanged refreshes the list.
 */
package com.nordalix.mybus.ecard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordalix.mybus.GeneralHelpActivity;
import com.nordalix.mybus.GuangGaoReadService;
import com.nordalix.mybus.MainTabHostActivity;
import com.nordalix.mybus.NewsTitleService;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.LineStops;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.MyListView;
import com.nordalix.mybus.defines.NewsItem;
import com.nordalix.mybus.defines.StationInfo;
import com.nordalix.mybus.defines.StationRecord;
import com.nordalix.mybus.defines.StopInfo;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.MessageUtil;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECardSearchActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The card-number field is never cached: search, requestBalance and requestRecords each
	 * re-read and trim its current text, so edits between requests change what is sent.
	 */
	AutoCompleteTextView cardNumberInput;

	private Button okButton;

	TextView balanceText;
	LinearLayout recordsLayout;
	LinearLayout balanceLayout;
	
	/**
	 * Starts true in onCreate to match the initially visible list, and ArrowToggleListener flips
	 * it on each tap of the records header.
	 */
	private boolean recordsExpanded;
	private ImageView arrowImage;

	MyListView recordsListView;
	RecordAdapter recordAdapter;

	/**
	 * search replaces this with an empty LineStops so stale results from a previous card are not
	 * rendered.
	 */
	LineStops queryResult;

	private TextView phonesText;

	/**
	 * RecordAdapter reads this field directly, so it must be reassigned or changed before
	 * notifyDataSetChanged is called.
	 */
	List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
	/**
	 * Zero-based page number sent by requestRecords; search resets it to 0 so each new card starts
	 * from the first page.
	 */
	int pageIndex = 0;
	/**
	 * Sent in the time-offset field of the records request, so each page asks for up to five
	 * transactions.
	 */
	int pageSize = 5;
	boolean hasMore = true;
	String cardNumber = "";

	/**
	 * Posting autoSearchTask to this handler defers the search until onCreate has returned, when
	 * the button, layouts and list view it relies on have been assigned.
	 */
	private Handler handler = new Handler();
	Runnable autoSearchTask = new SearchResultUpdater(this);

	Runnable initTask = new SearchResultTask(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, initTask);
		// requestWindowFeature must come before setContentView; Android rejects feature requests
		// once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.ecard);
		// When not logged in, setup stops here, so the view fields and listeners below stay unset
		// for this instance.
		if (!AppConfig.checkLoggedIn(this)) {
			return;
		}

		TextView titleText = (TextView) findViewById(com.nordalix.mybus.R.id.title);
		titleText.setText(getResources().getString(
				R.string.ecard_entername));

		// The supported-phones link is shown only for city codes beginning with "079".
		if (AppConfig.cityCode.startsWith("079")) {
			phonesText = (TextView) findViewById(R.id.tv_phones);
			phonesText.setVisibility(View.VISIBLE);
			phonesText.setText(Html.fromHtml("<u>支持机型列表</u>"));
			phonesText.setOnClickListener(this);
		}

		cardNumberInput = (AutoCompleteTextView) this
				.findViewById(R.id.et_cardno);
		cardNumberInput.setText(AppConfig.lastRouteName);
		if (AppConfig.cityCode != null && AppConfig.cityCode.startsWith("079")) {
			cardNumberInput.setHint("请输入洪城一卡通卡号");
		}

		Intent intent = this.getIntent();

		// Any exception while reading the extras is swallowed, so the rest of the screen is still
		// built.
		try {
			this.cardNumber = intent.getStringExtra("EcardNumber");

			boolean displayTopBar = intent.getBooleanExtra("DisplayTopBar",
					false);

			// A non-blank card number triggers the automatic search. Without one, the top bar, the
			// menu button (8 is View.GONE) and the back button are hidden unless DisplayTopBar is
			// true.
			if (this.cardNumber != null && !this.cardNumber.trim().equals("")) {
				this.handler.post(this.autoSearchTask);
			} else {
				if (!displayTopBar) {
					setTopBarVisibility(View.GONE);
					setMenuButtonVisibility(8);
					setBackButtonVisibility(View.GONE);
				}
			}
		} catch (Exception ex) {
		}

		String ecardLabel = MainTabHostActivity.getECardName(this) + "查询";
		setTitleText(ecardLabel);

		okButton = (Button) findViewById(R.id.button_ok);
		okButton.setOnClickListener(new SearchClickListener());

		balanceLayout = (LinearLayout) findViewById(R.id.ll_balance);
		balanceText = (TextView) findViewById(R.id.tv_balance);

		recordsLayout = (LinearLayout) findViewById(R.id.ll_records);
		recordsLayout.setOnClickListener(new ArrowToggleListener());
		recordsExpanded = true;
		arrowImage = (ImageView) findViewById(R.id.iv_arrow);

		queryResult = new LineStops();

		recordsListView = (MyListView) findViewById(R.id.listview_records);

		recordAdapter = new RecordAdapter(this);

		recordsListView.setAdapterAndUpdateTime(recordAdapter);
		recordsListView.setOnLoadMoreListener(new LoadMoreListener(this));
		// The load-more footer stays hidden until there are records to page through.
		recordsListView.setRefreshFooterVisibility(View.GONE);
		boolean displayGreen = intent
				.getBooleanExtra("DisplayGreenChuXing", false);
		// The news list is searched first and the ad list only if nothing matched there, and each
		// loop breaks on its first match. So at most one notice dialog appears.
		if (displayGreen) {
			boolean bFound = false;
			if (NewsTitleService.newsList != null) {
				for (int i = 0; i < NewsTitleService.newsList.size(); i++) {

					Object obj = NewsTitleService.newsList.elementAt(i);
					NewsItem news = (NewsItem) obj;

					if (news.getName2().equals("绿色出行")) {
						showAlert(ECardSearchActivity.this, news.getExtra());
						bFound = true;
						break;
					}
				}
			}

			if (bFound == false) {
				if (GuangGaoReadService.adList != null) {
					for (int i = 0; i < GuangGaoReadService.adList.size(); i++) {
						Object obj = GuangGaoReadService.adList.elementAt(i);
						StationRecord sr = (StationRecord) obj;

						if (sr.getName().equals("绿色出行")) {
							showAlert(ECardSearchActivity.this, sr.getAddress());
							bFound = true;
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Builds a dialog that cannot be dismissed by back or outside taps, only by its single button;
	 * any exception from show() is ignored.
	 */
	public static void showAlert(final Context context, final String content) {
		Dialog alertDialog = new MessageDialog.Builder(context)
				.setTitle("提示")
				.setMessage(content)
				.setMessageCentered(false)
				.setPositiveButton("知道了",
						new EmptyDialogListener())
				.setCancelable(false).create();

		try {
			alertDialog.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Calls onResume directly and then init, whose body is empty.
	 */
	public void refresh(Context context) {
		this.onResume();

		init();
	}

	private void init() {

	}
	
	/**
	 * Empty input only shows a message and sends no request.
	 */
	public void search() {
		String cardno = this.cardNumberInput.getText().toString().trim();
		if (cardno.equals("")) {
			MessageUtil.showMessage(this, "请输入卡号");
			return;
		}

		// The page index is reset before any request so that a later requestRecords starts from
		// page 0.
		pageIndex = 0;
		recordsListView.setRefreshFooterVisibility(View.GONE);

		this.queryResult = new LineStops();
		// An empty LineStops converts to an empty list, so the adapter reports zero rows until new
		// data arrives.
		records = this.toRecordMaps(this.queryResult);
		recordAdapter.notifyDataSetChanged();

		balanceLayout.setVisibility(View.GONE);
		recordsLayout.setVisibility(View.GONE);

		String msg = this.getResources().getString(R.string.is_reading_data);
		showProgressDialog(false, msg);

		requestBalance();
	}

	private class SearchClickListener implements View.OnClickListener {

		public void onClick(View v) {
			search();
		}

	}

	/**
	 * The card number travels in the StationInfo name field. The new request is stored in the
	 * inherited request field and then started.
	 */
	private void requestBalance() {
		String cardno = this.cardNumberInput.getText().toString().trim();

		StationInfo stationInfo = new StationInfo();
		stationInfo.setName(cardno);

		request = new HttpRequest(AppConfig.cityServerUrl,
				2100, stationInfo, this);

		startRequest();
	}

	/**
	 * Reads pageIndex at call time, so a caller paging forward must update it first. The page size
	 * goes in the time-offset field.
	 */
	final void requestRecords() {
		String cardno = this.cardNumberInput.getText().toString().trim();

		StationInfo stationInfo = new StationInfo();
		stationInfo.setName(cardno);
		stationInfo.setIndex(pageIndex);
		stationInfo.setTimeOffset(pageSize);

		request = new HttpRequest(AppConfig.cityServerUrl,
				2101, stationInfo, this);

		startRequest();
	}

	private class ArrowToggleListener implements View.OnClickListener {
		public void onClick(View v) {
			if (recordsExpanded == false) {
				recordsExpanded = true;
				arrowImage.setImageResource(R.drawable.group_arrow_up);
				recordsListView.setVisibility(View.VISIBLE);
			} else {
				recordsExpanded = false;
				arrowImage.setImageResource(R.drawable.group_arrow_down);
				recordsListView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds one map per stop with four prefixed display strings and a 1-based label, so the first
	 * stop is labelled "交易1：". A null qr yields an empty list.
	 */
	List<Map<String, Object>> toRecordMaps(LineStops qr) {

		List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();

		for (int i = 0; qr != null && i < qr.getStops().size(); i++) {
			StopInfo si = (StopInfo) qr.getStops().get(i);

			Map<String, Object> record = new HashMap<String, Object>();

			record.put("index", "交易" + (i + 1) + "：");

			float num = 0.0F;
			// The code is parsed as an integer number of cents, so "1250" gives 1250 / 100.0F =
			// 12.5, shown as "金额：12.5元". A non-numeric code throws NumberFormatException out of
			// this method.
			int n = Integer.parseInt(si.getCode());
			num = n / 100.0F;

			record.put("amount", "金额：" + num + "元");
			record.put("merchant", "商户：" + si.getRemark());
			record.put("time", "时间：" + si.getPhone());
			records.add(record);
		}

		return records;
	}

	/**
	 * Row count and contents come from the enclosing activity's records field at each call rather
	 * than from a copy.
	 */
	class RecordAdapter extends BaseAdapter {
		private Context context;

		public RecordAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			return records.size();
		}

		/**
		 * Returns the position itself rather than the record map.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A new row is inflated only when no recycled view is supplied; a recycled row reuses
			// the holder stored in its tag, which saves repeated findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.ecard_record_item, null);
				holder.indexView = (TextView) convertView
						.findViewById(R.id.index);
				holder.amountView = (TextView) convertView
						.findViewById(R.id.amount);
				holder.merchantView = (TextView) convertView
						.findViewById(R.id.merchant);
				holder.timeView = (TextView) convertView.findViewById(R.id.time);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Map<String, Object> record = records.get(position);

			// Each of the four keys must be present because toString is called on its value. Any
			// field whose text is empty is hidden rather than shown blank.
			if (!record.get("index").toString().equals("")) {
				holder.indexView.setVisibility(View.VISIBLE);
				holder.indexView.setText(record.get("index").toString());
			} else {
				holder.indexView.setVisibility(View.GONE);
			}

			if (!record.get("amount").toString().equals("")) {
				holder.amountView.setVisibility(View.VISIBLE);
				holder.amountView.setText(record.get("amount").toString());
			} else {
				holder.amountView.setVisibility(View.GONE);
			}

			if (!record.get("merchant").toString().equals("")) {
				holder.merchantView.setVisibility(View.VISIBLE);
				holder.merchantView.setText(record.get("merchant").toString());
			} else {
				holder.merchantView.setVisibility(View.GONE);
			}

			if (!record.get("time").toString().equals("")) {
				holder.timeView.setVisibility(View.VISIBLE);
				holder.timeView.setText(record.get("time").toString());
			} else {
				holder.timeView.setVisibility(View.GONE);
			}

			return convertView;
		}

		private class ViewHolder {
			public TextView indexView;
			public TextView amountView;
			public TextView merchantView;
			public TextView timeView;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The tips item, with id 1, is added only while MainTabHostActivity.instance is set.
		if (MainTabHostActivity.instance != null) {
			menu.add(0, 1, 0, "小贴士");
		}

		super.onCreateOptionsMenu(menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Item 1 opens GeneralHelpActivity with parallel text and icon arrays. The super call
		// still runs for every item.
		if (item.getItemId() == 1) {
			Intent helpIntent = new Intent();
			String[] helpInfo = getHelpInfo();
			int[] helpIcons = getHelpIcons();
			helpIntent.putExtra("HelpInfo", helpInfo);
			helpIntent.putExtra("HelpIcon", helpIcons);
			helpIntent.setClass(this, GeneralHelpActivity.class);
			startActivity(helpIntent);
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * The three strings pair by index with the three icons from getHelpIcons, so both arrays must
	 * keep the same length and order.
	 */
	private String[] getHelpInfo() {
		String ecardLabel = MainTabHostActivity.getECardName(this);
		String[] helpInfo = new String[3];
		helpInfo[0] = getResources().getString(R.string.local_nfcsim_card)
				+ "：是指手机中的NFCSim卡，该卡也可以同时作为" + ecardLabel
				+ "，可在手机上直接对其充值或查询";
		helpInfo[1] = getResources().getString(R.string.outside_nfcsim_card)
				+ "：是指支持NFC的" + ecardLabel + "，将其靠近手机，可通过手机对其充值或查询";
		helpInfo[2] = "可输入" + ecardLabel + "卡号查询其交易记录及余额等信息；或当手机NFC处于开启状态时，将手机靠近支持NFC的"
				+ ecardLabel + "卡片，系统将自动显示该卡的交易记录及余额等信息";
		return helpInfo;
	}

	private int[] getHelpIcons() {
		int[] helpIcons = new int[3];
		helpIcons[0] = R.drawable.icon_route_list_distance;
		helpIcons[1] = R.drawable.icon_route_list_time;
		helpIcons[2] = R.drawable.icon_class_hospital;
		return helpIcons;
	}

	/**
	 * Only the supported-phones link is handled.
	 */
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.tv_phones:

			// For each news item with the matching name and non-empty text, the part after the
			// marker is shown, so "…支持机型：A,B" displays "A,B". A match without the marker moves on
			// to later items. If no item succeeds or the dialog throws, the fallback message below
			// is shown.
			if (NewsTitleService.newsList != null) {
				for (int i = 0; i < NewsTitleService.newsList.size(); i++) {

					Object obj = NewsTitleService.newsList.elementAt(i);
					NewsItem news = (NewsItem) obj;

					if (news.getName2().equals("绿色出行")) {
						String text = news.getExtra();
						if (text != null && !text.isEmpty()) {
							String key = "支持机型：";
							int pos = text.indexOf(key);

							if (pos != -1) {
								try {
									JxCampaignActivity.showDialog(this, "支持机型列表",
											text.substring(pos + key.length()));
									return;
								} catch (Exception ex) {
								}
							}
						}
					}
				}
			}

			MessageUtil.showMessage(this, "暂无支持机型列表");

			break;
		default:

		}
	}
}
