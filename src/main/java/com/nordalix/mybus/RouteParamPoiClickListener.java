/*
 * Click listener that starts PoiSearchActivity for a result with request code 1. It passes list
 * type 1, OpenAfterClick as the inverse of selectMode, and the trimmed search text as
 * PreEditedString.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;

import com.nordalix.mybus.mapsearch.PoiSearchActivity;

class RouteParamPoiClickListener implements View.OnClickListener {
	final RouteParamActivity activity;

	RouteParamPoiClickListener(RouteParamActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, PoiSearchActivity.class);
        intent.putExtra("SearchListType", 1);
        intent.putExtra("OpenAfterClick", !activity.selectMode);
        intent.putExtra("PreEditedString", activity.searchEdit.getText().toString().trim());
        activity.startActivityForResult(intent, 1);
    }
}
