package com.nordalix.mybus.history;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.LineInfo;
import com.nordalix.mybus.defines.RowsCallback;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Transfer favourites (start and end station, ZhanPaiCollectionActivity.favoriteList): a tap opens
 * the plans (HcResultActivity), a long press offers top / delete, the button adds one from the
 * station-to-station screen.
 */
public class HuanChengCollectionActivity extends BaseActivity implements RowsCallback {
	List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	int popupType = 0;
	int selectedPosition = -1;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhanpai_collection);
		listView = (ListView) findViewById(R.id.textLV);
		listView.setOnItemClickListener(new HuanChengItemClickListener(this));
		listView.setOnItemLongClickListener(new HuanChengItemLongClickListener(this));
		findViewById(R.id.btn_add_fav).setOnClickListener(new HuanChengAddFavClickListener(this));
		refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on resume so favourites added from the station-to-station screen show up.
		refresh();
	}

	@Override
	public void refresh() {
		dataList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < ZhanPaiCollectionActivity.favoriteList.size(); i++) {
			LineInfo line = ZhanPaiCollectionActivity.favoriteList.elementAt(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Each row shows the line's code, then its name.
			map.put("Name", line.getCode() + " → " + line.getName());
			dataList.add(map);
		}
		listView.setAdapter(new SimpleAdapter(this, dataList, android.R.layout.simple_list_item_1,
				new String[] { "Name" }, new int[] { android.R.id.text1 }));
	}

	/** The long-press menu: 0 moves the favourite to the top, 1 deletes it. */
	@Override
	public void onRowsLoaded(List<Map<String, Object>> rows) {
		int choice = -1;
		for (int i = 0; i < rows.size(); i++) {
			// There is no break, so the last selected row wins. No selection leaves -1, which does
			// nothing.
			if (rows.get(i).get("itemselected").toString().equals("1"))
				choice = i;
		}
		int pos = selectedPosition;
		// An out-of-range position, such as the initial -1, is ignored.
		if (pos < 0 || pos >= ZhanPaiCollectionActivity.favoriteList.size())
			return;
		if (choice == 0) {
			// Moves the favourite to index 0 and saves the whole list.
			LineInfo line = ZhanPaiCollectionActivity.favoriteList.remove(pos);
			ZhanPaiCollectionActivity.favoriteList.insertElementAt(line, 0);
			ZhanPaiCollectionActivity.saveCollections(this);
		} else if (choice == 1) {
			LineInfo line = ZhanPaiCollectionActivity.favoriteList.elementAt(pos);
			// The change is sent before the delete, while the line is still at pos.
			if (ZhanPaiCollectionActivity.syncEnabled)
				ZhanPaiCollectionActivity.sendChange(52, null, line);
			ZhanPaiCollectionActivity.deleteFavorite(this, pos);
			Toast.makeText(this, "删除了一条收藏", Toast.LENGTH_SHORT).show();
		}
		refresh();
	}
}
