package com.nordalix.mybus.history;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybusfj.R;

import java.util.HashMap;

/**
 * The stored search history of one kind (extra HistoryType, title in extra Title). A tap gives the
 * entry back (result RESULT_OK, extras HistoryItem bytes and Flag 1); a long press offers delete
 * or use; the menu clears the whole list.
 */
public class HistorySelectorActivity extends BaseActivity {
	public ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textselector);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Without the extra, historyType keeps its current value.
			historyType = extras.getInt("HistoryType", historyType);
			if (extras.getString("Title") != null)
				setTitleText(extras.getString("Title"));
		}
		listView = (ListView) findViewById(R.id.textLV);
		listView.setOnItemClickListener(new HistorySelectorItemClickListener(this));
		listView.setOnCreateContextMenuListener(new HistorySelectorContextMenuListener(this));
		HistorySelectorActivity1.bindHistoryList(this, HistorySelectorActivity1.loadHistory(this, historyType), listView);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		HashMap<String, Object> row = (HashMap<String, Object>) listView.getItemAtPosition(position);
		HistoryItem historyItem = (HistoryItem) row.get("HistoryItem");
		// Item 1 deletes every entry with this title and rebinds the list. Any other item acts
		// like a tap on the row.
		if (item.getItemId() == 1) {
			HistoryStore.removeItem(this, historyType, historyItem);
			HistorySelectorActivity1.bindHistoryList(this, HistorySelectorActivity1.loadHistory(this, historyType), listView);
		} else {
			// Passes no view and uses the position as the id.
			new HistorySelectorItemClickListener(this).onItemClick(listView, null, position, position);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu.FIRST is the id matched in onOptionsItemSelected.
		menu.add(Menu.NONE, Menu.FIRST, 0, "清空历史记录");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == Menu.FIRST)
			showClearDialog();
		return true;
	}

	/** Asks before the whole list of this kind is cleared. */
	void showClearDialog() {
		new MessageDialog.Builder(this).setTitle("提示").setMessage("确定清空全部历史记录吗？")
				.setPositiveButton("确定", new HistorySelectorConfirmListener(this))
				.setNegativeButton("取消", new HistorySelectorCancelListener(this)).create().show();
	}
}
