/*
 * Lets a logged-in user submit feedback and browse earlier feedback with its replies. On start it
 * prefills the text box from the AdviceInfo extra and fills the reply list from adviceData. If
 * that yields no rows, it requests a page from the server with request 151. Submitting sends
 * request 77 with the chosen type and text. The type comes from a popup whose choice returns
 * through onRowsLoaded, with pendingAction telling which popup is open. Server records become
 * string maps in adviceItems, and ReplyAdapter renders one row per map.
 */
package com.nordalix.mybus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.BusRecord;
import com.nordalix.mybus.defines.MyListView;
import com.nordalix.mybus.defines.RecordBean;
import com.nordalix.mybus.defines.RowsCallback;
import com.nordalix.mybus.defines.StationInfo;
import com.nordalix.mybus.defines.VersionedItemList;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.ActionPopupWindow;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AdviceActivity extends BaseActivity implements RowsCallback {
	/**
	 * Label of the chosen type from R.array.advicetype. It stays empty until the user picks a type
	 * and is sent unchanged as the record name on submit.
	 */
	String adviceType = "";
	private View adviceTypeLayout;
	private TextView adviceTypeText;
	EditText adviceContent;
	private Button submitButton = null;
	MyListView replyListView = null;
	/**
	 * Source records for the list; fillItems reads its items and turns each one into a row map in
	 * adviceItems.
	 */
	VersionedItemList adviceData = new VersionedItemList();
	private ReplyAdapter replyAdapter;
	/**
	 * Backing list of ReplyAdapter. Each map holds advice_title, advice_content, reply_title and
	 * reply_content, plus the source BusRecord under AdviceAndReply.
	 */
	List<Map<String, Object>> adviceItems = new ArrayList<Map<String, Object>>();
	/**
	 * Paging sent with request 151: pageStart is the first index and pageSize the row count, so
	 * the defaults ask for rows 0 to 9.
	 */
	int pageStart = 0;
	int pageSize = 10;
	boolean isLoading = false;
	boolean hasMore = true;
	boolean needsRefresh = false;//是否需要刷新
	boolean canLoadMore = true;// 是否可能有更多
	boolean loaded = false;
	boolean noMoreData = false;
	boolean scrollToEnd = false;
	private int pendingAction = -1;//-1:没有动作 0：选择留言类型
	/**
	 * Index into R.array.advicetype of the current choice. It is preselected in the picker and
	 * updated by onRowsLoaded.
	 */
	private int selectedTypeIndex = 0;
	public static int currentIndex = 0;
	Runnable refreshTask = new AdviceResultRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// refreshTask is handed to the base activity setup before anything else runs.
		super.initActivity(savedInstanceState, refreshTask);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Returns before setContentView when the login check fails, so no views are looked up or
		// wired.
		if (AppConfig.checkLoggedIn(this) == false) return;
		setContentView(R.layout.advice_new);

		Intent intent = getIntent();
		String adviceInfo = intent.getStringExtra("AdviceInfo");
		// Defaults to 0 when the extra is absent and is passed straight to
		// setHomeButtonVisibility.
		int menu_visibility = intent.getIntExtra("HomeMenuVisibilty", 0);
		setHomeButtonVisibility(menu_visibility);
		adviceContent = (EditText) findViewById(R.id.adviceContent);
		if (adviceInfo != null) adviceContent.setText(adviceInfo);
		else adviceContent.setText("");
		adviceContent.setOnEditorActionListener(new EditorActionListener(this));

		submitButton = (Button) findViewById(R.id.button_ok);
		submitButton.setOnClickListener(new SubmitClickListener());

		adviceTypeLayout = findViewById(R.id.ll_adviceType);
		adviceTypeLayout.setOnClickListener(new AdviceSubmitClickListener(this));
		adviceTypeText = (TextView) findViewById(R.id.adviceType);

		//填充返馈和回复列表
		replyListView = (MyListView) findViewById(R.id.reply_listview);
		replyAdapter = new ReplyAdapter(this);
		replyListView.setAdapterAndUpdateTime(replyAdapter);
		setupListeners();
		
		// Shows any records already held in adviceData first. Only when that leaves the list empty
		// is a progress dialog shown and a page requested.
		fillItems(false);
		
		if(adviceItems.size()==0)
		{
		showProgressDialog(true,
				getResources().getString(R.string.is_reading_data));
		loadAdvice();
		}
	}

	private class SubmitClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			submitAdvice();
		}
	}

	/**
	 * Trims the text and refuses empty input with a toast. Otherwise it builds a RecordBean with
	 * AppConfig.refreshIntervalLevel as code, adviceType as name and the text as remark. The
	 * remark has every < and > removed, so "a<b>c" is sent as "abc". Request 77 then starts
	 * through the base class.
	 */
	final void submitAdvice() {
		String sAdviceContent = adviceContent.getText().toString().trim();
		if (sAdviceContent.equals(""))
			AppConfig.showToastWithSuffix(this, "请输入留言内容");
		else {
			dialogConfirmed = false;
			showProgressDialog(false,
					(String) getResources().getString(
							R.string.is_submiting_data));
			RecordBean rb = new RecordBean();
			rb.setCode(AppConfig.refreshIntervalLevel);
			rb.setName(adviceType);
			rb.setRemark(sAdviceContent.replace("<", "").replace(">", ""));
			// 77: 提交留言
			request = new HttpRequest(AppConfig.httpServerUrl,
					77, rb, this);
			startRequest();
		}
	}


	/**
	 * Sets pendingAction to 0 first, so onRowsLoaded treats the rows that come back as a type
	 * choice. It marks the current selectedTypeIndex as checked and shows the popup at the bottom
	 * centre of rl_advice.
	 */
	public void showTypePicker()
	{
		pendingAction=0;
		String[] adviceTypes = getResources().getStringArray(R.array.advicetype);
		List<Integer> dataList = new ArrayList<Integer>();
		dataList.add(selectedTypeIndex);		
		List<Map<String, Object>> items = AppConfig.buildCheckItems( adviceTypes,
				dataList, false);
	 	ActionPopupWindow myPop=new ActionPopupWindow(this, this,items, "留言类型",false ,"", "",16);				
		myPop.showAtLocation((View) findViewById(R.id.rl_advice), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
	}
	/**
	 * If needsRefresh is set, re-enables load-more on the list once and clears the flag. It then
	 * sends request 151 with paging carried in a StationInfo: index = pageStart, timeOffset =
	 * pageSize. Nothing here changes adviceItems.
	 */
	final void loadAdvice() {
		if(needsRefresh)
		{
		 replyListView.setLoadMoreEnabled(true);
		 needsRefresh = false;
		}
		StationInfo si = new StationInfo();
		si.setIndex(pageStart);
		si.setTimeOffset(pageSize);
		// 151: 查询留言及回复
		request = new HttpRequest(AppConfig.httpServerUrl,
				151, si, this);
		startRequest();
	}

	private void setupListeners()
	{
		replyListView.setOnItemClickListener(new AdviceItemClickListener(this));
		replyListView.setOnItemLongClickListener(new AdviceItemLongClickListener(this));
		replyListView.setOnRefreshListener(new AdviceRefreshListener(this));
	}




	/**
	 * Renders adviceItems one row per map, reusing convertView through ViewHolder tags. getItem
	 * returns the position itself, not the map, so the row data has to be read from adviceItems.
	 */
	public class ReplyAdapter extends BaseAdapter {
		private Context context;
		public ReplyAdapter(Context context) {
			this.context = context;
		}
		@Override
		public int getCount() {
			return adviceItems.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
					R.layout.advice_reply_item_new, null);
				holder.adviceTitleView = (TextView) convertView
						.findViewById(R.id.advice_title);
				holder.adviceContentView = (TextView) convertView
						.findViewById(R.id.advice_content);
				holder.replyTitleView = (TextView) convertView
						.findViewById(R.id.reply_title);
				holder.replyContentView = (TextView) convertView
						.findViewById(R.id.reply_content);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// All four text keys must hold non-null values, since each one is turned into text
			// with toString().
			Map<String, Object> item = adviceItems.get(position);
			holder.adviceTitleView.setText(item.get("advice_title")
					.toString());
			holder.adviceContentView.setText(item
					.get("advice_content").toString());
			holder.replyTitleView.setText(item
					.get("reply_title").toString());
			holder.replyContentView.setText(item
					.get("reply_content").toString());
			
			//信息空了，不显示
			if(item
					.get("reply_content").toString().equals(""))
			holder.replyContentView.setVisibility(View.GONE);
			else
				holder.replyContentView.setVisibility(View.VISIBLE);
			
			return convertView;
		}

		private class ViewHolder {
			public TextView adviceTitleView;
			public TextView adviceContentView;
			public TextView replyTitleView;
			public TextView replyContentView;
		}
	}

	//return items count
	int fillItems(boolean append) {
		int sizeNow = 0;
		if (adviceData != null && adviceData.getItems().size() > 0) {
			Vector<BusRecord> items = adviceData.getItems();
			sizeNow = items.size();
			if (sizeNow > 0) {
				addAdviceItems(items, append);
				replyAdapter.notifyDataSetChanged();
				replyListView.updateNoDataFooter();
			}
		}
		return sizeNow;
	}

	private void addAdviceItems(Vector<BusRecord> items, boolean append) {
		BusRecord br;
		Map<String, Object> item;

		// When prepending, each record is inserted at index 0 in turn, which reverses the batch.
		// Records A, B, C added to [X] give [C, B, A, X]; appending gives [X, A, B, C].
		for (int i = 0; i < items.size(); i++) {
			br = (BusRecord) items.elementAt(i);
			item = new HashMap<String, Object>();
			item.put("advice_title", br.endName);
			// lineName goes on a second line under lineCode unless it is empty or 其它, in which
			// case only lineCode is shown.
			if(br.lineName.equals("")||br.lineName.equals("其它"))
				item.put("advice_content",br.lineCode);
			else
				item.put("advice_content",br.lineCode+"\n"+br.lineName);
			item.put("reply_title", br.remark);
			item.put("reply_content", br.startName.trim());
			item.put("AdviceAndReply", br);
			if (append) adviceItems.add(item);
			else adviceItems.add(0, item);
		}
	}


	//留言类型选择回调
	@Override
	public void onRowsLoaded(List<Map<String, Object>> items) {
				// For pendingAction 0, the first row whose itemselected is "1" sets
				// selectedTypeIndex, adviceType and the label. Its index is used directly in
				// R.array.advicetype, matching the array the picker rows were built from. If no
				// row is selected nothing changes, and -1 or any other value is ignored.
				switch(pendingAction)
				{
				case 0:
				{
					for (int i = 0; i < items.size(); i++) {
						HashMap<String, Object> map = (HashMap<String, Object>) items
								.get(i);
						if (map.get("itemselected").toString().equals("1")) {
							selectedTypeIndex = i;
							String[] adviceTypess = getResources().getStringArray(R.array.advicetype);
							adviceType = adviceTypess[i];
							adviceTypeText.setText(adviceType);
							// Leaves only the for loop; the case's own break follows.
							break;
						}
					}
					break;
					}
				case -1:
				default:
					break;
				}
	}


}
