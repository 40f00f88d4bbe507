/*
 * Lets the user submit feedback and browse earlier feedback with its replies in a pull-to-load
 * list. onCreate passes refreshTask to the base activity, sets up the type spinner, pre-fills the
 * text from the "AdviceInfo" extra, and wires listener classes that call back through the
 * package-level static helpers. requestAdviceList and submitAdvice both build an AppConfig into
 * the shared currentRequest and call sendRequest; loadAdvice then turns whatever sits in
 * adviceData into row maps in items. The reply adapter must exist before loadAdvice runs, since
 * loadAdvice notifies it.
 */
package com.nordalix.mybusfj;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.nordalix.mybusfj.defines.AdviceData;
import com.nordalix.mybusfj.defines.AdviceReply;
import com.nordalix.mybusfj.defines.AdviceReplyList;
import com.nordalix.mybusfj.defines.AppConstants;
import com.nordalix.mybusfj.defines.BaseActivity;
import com.nordalix.mybusfj.defines.MyListView;
import com.nordalix.mybusfj.defines.PageRequest;
import com.nordalix.mybusfj.net.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 意见反馈的界面- 支持回复管理功能
 */
public class AdviceActivity extends BaseActivity {

	private Spinner typeSpinner = null;
	EditText contentEdit;
	String contact = "";
	private Button submitButton = null;

	MyListView replyList = null;

	AdviceReplyList adviceData = new AdviceReplyList();
	List items = new ArrayList();

	int pageIndex = 0;
	int pageSize = 10;

	boolean submitFlag = false;
	boolean autoLoad = true;
	boolean needRefresh = false;
	private AdviceReplyAdapter replyAdapter;
	/**
	 * Static, so the count is shared by every screen that reads it, such as the older feedback
	 * screen's reply badge.
	 */
	public static int unreadCount = 0;
	
	boolean dataPending = true;

	// 以下静态方法供监听器调用
	static int loadAdviceFor(AdviceActivity activity, boolean append) {
		return activity.loadAdvice(append);
	}

	/**
	 * Returns the number of entries in adviceData, or 0 when it is null or empty, in which case
	 * neither the adapter nor the list is told anything. With append false each entry is inserted
	 * at index 0 in turn, so a batch A, B, C ends up as C, B, A at the top; with append true they
	 * keep their order at the end.
	 */
	private int loadAdvice(boolean append) {
		int count = 0;

		if( adviceData != null && adviceData.getItems().size() > 0 ) {
			Vector infos = adviceData.getItems();

			count = infos.size();

			if (count > 0) {
				for (int i = 0; i < infos.size(); i++) {
					AdviceReply info = (AdviceReply) infos.elementAt(i);

					Map item = new HashMap();

					item.put("advice_title", info.adviceTime);
					item.put("advice_content", info.content);
					item.put("reply_title", info.replyTime);
					item.put("reply_content", info.replyContent.trim());

					item.put("AdviceAndReply", info);

					if( append == true ) {
						items.add(item);
					}
					else {
						items.add(0, item);
					}
				}
				
				replyAdapter.notifyDataSetChanged();
				
				replyList.loadComplete();
			}
		}
		
		return count;

	}

	static void markNeedRefresh(AdviceActivity activity) {
		activity.needRefresh = true;
	}

	static void clearDataPending(AdviceActivity activity) {
		activity.dataPending = false;
	}

	final void requestAdviceList() {
		// needRefresh is consumed once: the refreshing indicator is shown for this request only,
		// then the flag resets.
		if (needRefresh == true) {
			replyList.setRefreshing(true);
			needRefresh = false;
		}

		// The request carries the current pageIndex and pageSize (10 by default); this method does
		// not move the index itself.
		PageRequest rqst = new PageRequest();

		rqst.setPageIndex(pageIndex);
		rqst.setPageSize(pageSize);

		currentRequest = new AppConfig(AppConstants.adviceQueryUrl,
				151, rqst, this);

		sendRequest();
	}

	static void submitAdvice(AdviceActivity activity) {
		String text = activity.contentEdit.getText().toString().trim();
		// Input that is empty after trimming only shows a toast and sends nothing.
		if (text.equals("")) {
			AppConstants.showToast(activity, "请输入留言内容");
		} else {
			activity.requestCancelled = false;
			activity.showProgress(false, activity.getResources().getString(R.string.is_submiting_data));
			AdviceData data = new AdviceData();
			data.setUserId(AppConstants.userId);
			// The contact field, empty unless the spinner listener sets it, is sent as the advice
			// type.
			data.setAdviceType(activity.contact);
			data.setContent(text);
			activity.currentRequest = new AppConfig(AppConstants.adviceSubmitUrl, 77, data, activity);
			activity.sendRequest();
		}
	}

	static void setSubmitFlag(AdviceActivity activity) {
		activity.submitFlag = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// refreshTask is already set here because field initializers run when the activity is
		// constructed, before onCreate is called.
		super.onCreateWithTask(savedInstanceState, refreshTask);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (AppConstants.isInitialized(this)) {
			this.setContentView(R.layout.advice_new);

			typeSpinner = (Spinner) findViewById(R.id.adviceTypeSpinner);
			ArrayAdapter<CharSequence> adapter = ArrayAdapter
					.createFromResource(this, R.array.advicetype,
							R.layout.simple_spinner_item);
			adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			typeSpinner.setAdapter(adapter);

			typeSpinner.setOnItemSelectedListener(new AdviceTypeSelectedListener(this));

			Intent intent = this.getIntent();
			String content = intent.getStringExtra("AdviceInfo");
			intent.getIntExtra("HomeMenuVisibilty", 0);

			contentEdit = (EditText) findViewById(R.id.adviceContent);
			if (content != null) {
				contentEdit.setText(content);
			} else {
				contentEdit.setText("");
			}

			submitButton = (Button) findViewById(R.id.button_ok);

			submitButton.setOnClickListener(new AdviceSubmitClickListener(this, (byte) 0));

			// 以下为与回复相关的内容

			replyList = (MyListView) findViewById(R.id.reply_listview);

			replyAdapter = new AdviceReplyAdapter(this, this);
			replyList.bindAdapter(replyAdapter);
			
			replyList.setOnItemClickListener(new AdviceItemClickListener(this));
			
			replyList.setOnItemLongClickListener(new AdviceItemLongClickListener(this));
			
			replyList.setOnLoadListener(new AdviceLoadListener(this));
			
			// Data already held is shown first; the server is asked only when that produced no
			// rows.
			loadAdvice(false);

			if( items.size() == 0 )
			{
				showProgress(true, this.getResources().getString(R.string.is_reading_data));
				requestAdviceList();
			}

		}

	}

	Runnable refreshTask = new AdviceRefreshTask(this);

}
