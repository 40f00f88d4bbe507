/*
 * Opens the place search screen for the end point. It focuses the end field, records side 2 in
 * SearchState and passes the field's trimmed text so the search starts prefilled.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;

import com.nordalix.mybus.defines.AppConstants;
import com.nordalix.mybus.mapsearch.PoiSearchActivity;
import com.nordalix.mybus.mapsearch.SearchState;

class EndPointSearchClickListener implements View.OnClickListener
{
	EndPointSearchClickListener(ZhanZhanParamActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick( final View view )
    {
		activity.endEdit.requestFocus();
		
		activity.pendingPointType = 0;
		
        // Side 2 means the end point, and ZhanZhanMenuItemClickListener branches on this value.
        SearchState.searchSide = 2;
		
		Intent intent = new Intent(activity,PoiSearchActivity.class);
		
		intent.putExtra("SearchListType",4); //地点搜索
		intent.putExtra("OpenAfterClick",false);

		String curText = activity.endEdit.getText().toString().trim();
		
		intent.putExtra("PreEditedString",curText);
		
		// This request code is shared with the start-point search; the two requests differ only in
		// searchSide and the prefilled text.
		activity.startActivityForResult(intent,AppConstants.POI_SEARCH_REQUEST + 1);
    }

	final ZhanZhanParamActivity activity;	
}
