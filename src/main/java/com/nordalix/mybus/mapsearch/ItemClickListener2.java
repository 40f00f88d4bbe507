package com.nordalix.mybus.mapsearch;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * A row of the nearby list: opens its detail screen with the row's values.
 */
class ItemClickListener2 implements AdapterView.OnItemClickListener {
	final NearByListActivity.ResultHandler handler;

	ItemClickListener2(NearByListActivity.ResultHandler handler) {
		this.handler = handler;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes resultList directly, so the rows must be in resultList order with
		// no header row. Each value is cast to String, so a non-String value throws
		// ClassCastException.
		HashMap<String, Object> row = SearchState.resultList.get(position);
		Intent intent = new Intent(parent.getContext(), NearByDetail.class);
		intent.putExtra("name", (String) row.get("name"));
		intent.putExtra("address", (String) row.get("address"));
		intent.putExtra("distance", (String) row.get("distance"));
		intent.putExtra("lat", (String) row.get("y"));
		intent.putExtra("lng", (String) row.get("x"));
		intent.putExtra("tel", (String) row.get("tel"));
		intent.putExtra("poi_typename", (String) row.get("poi_typename"));
		intent.putExtra("item_index", (String) row.get("item_index"));
		parent.getContext().startActivity(intent);
	}
}
