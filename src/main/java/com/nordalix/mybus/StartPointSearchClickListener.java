/*
 * Opens the place search screen for the start point, like the end-point listener, but first sets
 * the static autoLocated flag and records side 1. The trimmed start text is passed so the search
 * starts prefilled.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;

import com.nordalix.mybus.defines.AppConstants;
import com.nordalix.mybus.mapsearch.PoiSearchActivity;
import com.nordalix.mybus.mapsearch.SearchState;

class StartPointSearchClickListener implements View.OnClickListener
{
	StartPointSearchClickListener(ZhanZhanParamActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick( final View view )
    {	
		activity.startEdit.requestFocus();
 	
	    ZhanZhanParamActivity.autoLocated = true;	      
    	
        activity.pendingPointType = 0;
    	// Side 1 means the start point, and the menu item listener branches on this value.
    	SearchState.searchSide = 1;
    	
		Intent intent = new Intent(activity,PoiSearchActivity.class);
		
		intent.putExtra("SearchListType",4); //地点搜索
		intent.putExtra("OpenAfterClick",false);
		
		String curText = activity.startEdit.getText().toString().trim();
		
		intent.putExtra("PreEditedString",curText);
		
		// Uses the same request code as the end-point search, so searchSide is what separates the
		// two.
		activity.startActivityForResult(intent,AppConstants.POI_SEARCH_REQUEST + 1);
    }

	final ZhanZhanParamActivity activity;	
}
