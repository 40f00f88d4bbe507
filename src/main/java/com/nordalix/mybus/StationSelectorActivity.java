/*
 * Shows the stations, passed in the intent's "StringArray" extra, whose names contain the
 * "InputText" extra regardless of case. The matches are numbered in the list, and the title states
 * how many there are. filterStations fills matchCount as a side effect, which is why the title is
 * set only after filtering has run.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.SimpleListAdapter;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多个站台的选择
 * 
 */
public class StationSelectorActivity extends BaseActivity {
	private String[] stationArray; 
	private String tips = "";
	private String inputText = "";
	// 数据
	ListView listView = null;
	/**
	 * Counts matches and also supplies each row's running number. It is never reset, so it is only
	 * correct because filtering runs once per activity.
	 */
	private int matchCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.textselector);
		if (AppConfig.checkLoggedIn(this) == false)
			return;
		setBottomBarVisibility(View.GONE); 
		listView = (ListView) findViewById(R.id.textLV);
		bindItemClick();
		// 显示
		Intent intent = getIntent();
		tips = intent.getStringExtra("Tips");
		inputText = intent.getStringExtra("InputText");
		stationArray = intent.getStringArrayExtra("StringArray");
		List<Map<String, Object>> items = this.filterStations(inputText,
				stationArray);
		SimpleListAdapter listItemAdapter = new SimpleListAdapter(this, items,
				R.layout.icon_text_icon_item, new String[] { "LeftIcon",
						"TextTips" },
				new int[] {R.id.icon_list_btn_left, R.id.itemInfo });
		// 更改Adapter的显示内容
		listView.setAdapter(listItemAdapter);

		TextView title = (TextView) findViewById(com.nordalix.mybus.R.id.title);
		// Must follow filterStations, which fills matchCount. A missing array gives a count of 0.
		title.setText(tips + " " + inputText + " " + "共有" + matchCount + "个选择");
	}

	// 模糊查询站台
	private List<Map<String, Object>> filterStations(String text,
			String[] stations) {
		// 模糊匹配
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		if (stations == null)
			return items;
		for (int i = 0; i < stations.length; i++) {
			String nameOfStation = stations[i];
			// Matching ignores case: "road" matches "Central Road". An empty input text matches
			// every station, because contains("") is always true.
			if (nameOfStation.toUpperCase().contains(text.toUpperCase()) == true) {
				matchCount++;
				// Numbering starts at 1, e.g. "1:  Central Road". The bare name is kept separately
				// under "Text", which the adapter does not display.
				String tipString = String.valueOf(matchCount) + ":  " + nameOfStation;
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("TextTips", tipString);
				item.put("Text", nameOfStation);
				item.put("LeftIcon", R.drawable.busstation_normal);
				items.add(item);
			}
		}
		return items;
	}

	// 绑定菜单项点击
	private void bindItemClick() {
		// 绑定点击响应
		listView.setOnItemClickListener(new StationSelectedItemListener(
				StationSelectorActivity.this));
	}

}
