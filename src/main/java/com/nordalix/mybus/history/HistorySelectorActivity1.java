package com.nordalix.mybus.history;

import android.content.Context;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.nordalix.mybus.defines.HistorySelectListener;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The history selector whose list helpers the search screens share: rows of a history kind
 * (loadHistory), shown in a screen's own list (bindHistoryList), a tap handed to the screen
 * (setHistoryItemListener), a long press to delete.
 */
public class HistorySelectorActivity1 extends HistorySelectorActivity {

	/** One row per stored entry: Name (the title), Info (the url when it differs) and the HistoryItem. */
	public static List<Map<String, Object>> loadHistory(Context context, int type) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Vector<HistoryItem> items = HistoryStore.load(context, type).getItems();
		for (int i = 0; i < items.size(); i++) {
			HistoryItem item = items.elementAt(i);
			HashMap<String, Object> row = new HashMap<String, Object>();
			String url = item.getUrl() == null ? "" : item.getUrl();
			// Station-to-station rows read "url → title". Other kinds show only the title. A null
			// url is shown as "".
			row.put("Name", type == HistoryStore.HISTORY_TYPE_ZHANZHAN ? url + " → " + item.getTitle() : item.getTitle());
			// Kept in the row so a tap or delete can find the stored entry. Only Name is
			// displayed.
			row.put("HistoryItem", item);
			rows.add(row);
		}
		return rows;
	}

	public static void bindHistoryList(Context context, List<Map<String, Object>> rows, ListView listView) {
		// A screen without a list is ignored.
		if (listView == null)
			return;
		listView.setAdapter(new SimpleAdapter(context, rows, android.R.layout.simple_list_item_1,
				new String[] { "Name" }, new int[] { android.R.id.text1 }));
	}

	/** A tap gives the row's entry to the listener; a long press offers to delete it. */
	public static void setHistoryItemListener(Context context, ListView listView, int type, HistorySelectListener listener) {
		if (listView == null)
			return;
		listView.setOnItemClickListener(new HistoryListItemClickListener(listView, listener));
		listView.setOnCreateContextMenuListener(new HistoryContextMenuListener(type));
	}

	@Override
	void showClearDialog() {
		new MessageDialog.Builder(this).setTitle("提示").setMessage("确定清空全部历史记录吗？")
				.setPositiveButton("确定", new HistorySelector1ConfirmListener(this))
				.setNegativeButton("取消", new HistorySelector1CancelListener(this)).create().show();
	}
}
