package com.nordalix.mybus.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Map collections (points saved on the map). With extra Flag 1 a tap gives the point back (result
 * RESULT_OK, extra MapCollectionItem bytes); otherwise it opens the point on the map.
 */
public class MapCollectionSelectorActivity extends BaseActivity {
	ListView listView;
	Vector<MapCollectionItem> items = new Vector<MapCollectionItem>();
	int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhanpai_collection);
		// Any value other than 1 opens the point on the map.
		flag = getIntent().getIntExtra("Flag", 0);
		listView = (ListView) findViewById(R.id.textLV);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select(position);
			}
		});
		findViewById(R.id.btn_add_fav).setOnClickListener(new MapCollectionAddClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on resume so new points appear. The items are replaced so positions match the
		// rows.
		items = HistoryStore.loadMapCollections(this);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < items.size(); i++) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("Name", items.elementAt(i).getName());
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_1,
				new String[] { "Name" }, new int[] { android.R.id.text1 }));
	}

	void select(int position) {
		Intent intent = new Intent();
		// The point travels as its serialized bytes in both branches.
		intent.putExtra("MapCollectionItem", items.elementAt(position).toBytes());
		if (flag == 1) {
			setResult(RESULT_OK, intent);
			finish();
		} else {
			intent.putExtra("MapCollection", true);
			intent.setClass(this, MapSearchActivity.class);
			startActivity(intent);
		}
	}
}
