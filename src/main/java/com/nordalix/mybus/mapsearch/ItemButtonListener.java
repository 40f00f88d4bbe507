package com.nordalix.mybus.mapsearch;

import android.content.Intent;
import android.view.View;

/**
 * The detail button of a nearby row: opens the detail screen with the values the row holds.
 */
class ItemButtonListener implements View.OnClickListener {
	final NearByListActivity.PoiAdapter adapter;
	final NearByListActivity.ViewHolder holder;

	ItemButtonListener(NearByListActivity.PoiAdapter adapter, NearByListActivity.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	/**
	 * Values are read from the row's views as displayed text. NearByDetail shows "" for any that
	 * arrive missing.
	 */
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext(), NearByDetail.class);
		intent.putExtra("name", holder.titleView.getText().toString());
		intent.putExtra("address", holder.addressView.getText().toString());
		intent.putExtra("distance", holder.distanceView.getText().toString());
		intent.putExtra("lat", holder.latView.getText().toString());
		intent.putExtra("lng", holder.lngView.getText().toString());
		intent.putExtra("tel", holder.telView.getText().toString());
		intent.putExtra("poi_typename", holder.poiTypeView.getText().toString());
		intent.putExtra("item_index", holder.indexView.getText().toString());
		v.getContext().startActivity(intent);
	}
}
