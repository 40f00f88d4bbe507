/*
 * Shows the user's feedback entries and their replies in a paged list. onCreate registers
 * refreshTask with the base activity, sets up the title bar and list, and requests the first page
 * right away; loadReplies later converts the entries in adviceData into row maps and appends them
 * to items. A top-right button and, while a collection screen instance exists, an options item
 * lead to the feedback form.
 */
package com.nordalix.mybusfj;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordalix.mybusfj.defines.AdviceReply;
import com.nordalix.mybusfj.defines.AdviceReplyList;
import com.nordalix.mybusfj.defines.AppConstants;
import com.nordalix.mybusfj.defines.BaseActivity;
import com.nordalix.mybusfj.defines.MyListView;
import com.nordalix.mybusfj.defines.PageRequest;
import com.nordalix.mybusfj.defines.ResultListener;
import com.nordalix.mybusfj.history.MyCollectionActivity;
import com.nordalix.mybusfj.net.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 *  留言与回复的界面
 */
public class AdviceAndReplyActivity extends BaseActivity implements ResultListener {

	MyListView replyList = null;

	/**
	 * Null until filled by code outside this class; loadReplies returns 0 while it is null.
	 */
	AdviceReplyList adviceData = null;
	List items = new ArrayList();

	int pageIndex = 0;
	int pageSize = 10;

	boolean hasMore = true;
	boolean needRefresh = false;

	AdviceReplyListAdapter listAdapter;

	// 将返回的留言与回复加入列表，返回本次条数
	static int loadReplies(AdviceAndReplyActivity activity) {
		// Always appends, so each loaded page follows the rows already shown. For type X and time
		// T the advice title reads "留言类型：X  T", and an empty or whitespace-only reply is shown as
		// "暂无". The adapter gets the whole items list each time and is notified only when the page
		// had entries.
		int count = 0;
		if (activity.adviceData != null) {
			Vector infos = activity.adviceData.getItems();
			count = infos.size();
			if (count > 0) {
				for (int i = 0; i < infos.size(); i++) {
					AdviceReply info = (AdviceReply) infos.elementAt(i);
					Map item = new HashMap();
					item.put("advice_title", "留言类型：" + info.type + "  " + info.adviceTime);
					item.put("advice_content", info.content);
					item.put("reply_title", "回复  " + info.replyTime);
					String reply = info.replyContent.trim();
					if (reply.equals("")) {
						reply = "暂无";
					}
					item.put("reply_content", reply);
					item.put("AdviceAndReply", info);
					activity.items.add(item);
				}
				activity.listAdapter.setData(activity.items);
				activity.listAdapter.notifyDataSetChanged();
			}
		}
		return count;
	}

	static void flagNeedRefresh(AdviceAndReplyActivity activity) {
		activity.needRefresh = true;
	}

	final void requestReplyList() {
		// The refreshing indicator is shown only for the request right after a listener sets
		// needRefresh, then the flag resets.
		if (needRefresh == true) {
			replyList.setRefreshing(true);
			needRefresh = false;
		}

		PageRequest rqst = new PageRequest();

		rqst.setPageIndex(pageIndex);
		rqst.setPageSize(pageSize);

		currentRequest = new AppConfig(AppConstants.adviceQueryUrl,
				151, rqst, this);

		sendRequest();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateWithTask(savedInstanceState, refreshTask);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.advice_reply);
		
		{

			if (AppConstants.isInitialized(this)) {
				initTitleBar();
				
				this.initTopButtons();

				replyList = (MyListView) this.findViewById(R.id.poll_listview);
				listAdapter = new AdviceReplyListAdapter(this, this, items);
				replyList.bindAdapter(listAdapter);

				replyList.setOnItemClickListener(new ReplyItemClickListener(this));

				replyList.setOnItemLongClickListener(new ReplyItemLongClickListener(this));

				replyList.setOnLoadListener(new ReplyLoadListener(this));

				ImageView image = (ImageView) AdviceAndReplyActivity.this.findViewById(R.id.title_icon);
				image.setImageDrawable(AdviceAndReplyActivity.this.getResources().getDrawable(R.drawable.info));

				TextView title = (TextView) AdviceAndReplyActivity.this.findViewById(R.id.title);
				title.setText("留言与回复");

				// The first page is requested as soon as the list and its listeners exist.
				requestReplyList();
				
				Button topRightButton = (Button)findViewById(R.id.topright_button);
				
				topRightButton.setVisibility(View.VISIBLE);
				topRightButton.setText("有话\n要说");

				topRightButton.setOnClickListener(new SpeakClickListener(this, (byte) 0)
				);
			}
		}

	}


    @Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		// The item exists only while MyCollectionActivity.instance is non-null; super is called
		// after it and its result ignored, so true is always returned and the menu is shown.
		if( MyCollectionActivity.instance != null )
		{
			menu.add(0, Menu.FIRST, 0, "有话要说");
		}

		super.onCreateOptionsMenu(menu);


		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Intent intent = null;

		switch (item.getItemId())
		{
			case Menu.FIRST:

				intent = new Intent();

				intent.setClass(this, AdviceActivity.class);
				// CLEAR_TOP brings an existing AdviceActivity in the task back to the top and
				// closes the activities above it, instead of stacking a second one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.startActivity(intent);

				break;

		}

		// Every selection, including the handled one, still goes on to the superclass.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Created during construction with this activity, so it is ready when onCreate passes it to
	 * the base class.
	 */
	Runnable refreshTask = new AdviceReplyRefreshTask(this);

}
