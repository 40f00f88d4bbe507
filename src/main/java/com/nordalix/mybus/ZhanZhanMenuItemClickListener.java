/*
 * Handles a tap in the point-selection popup for the start or end field; SearchState.searchSide, 1
 * for start and 2 for end, picks which field each action applies to. The tapped position is first
 * mapped to an action index and the action runs; the popup is then dismissed, unless the
 * collection entry finds none saved. Index 5 is the optional hint row, whose hintType picks a
 * station lookup, the map with the point preloaded, or a fresh POI search. Indexes 0 to 4 are
 * current location, view map, pick on map, map collections and more.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.AppConstants;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.history.HistoryStore;
import com.nordalix.mybus.history.MapCollectionSelectorActivity;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybus.mapsearch.PoiSearchActivity;
import com.nordalix.mybus.mapsearch.SearchState;
import com.nordalix.mybus.utils.MessageUtil;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;

class ZhanZhanMenuItemClickListener implements AdapterView.OnItemClickListener
{
	ZhanZhanMenuItemClickListener(ZhanZhanParamActivity activity,MessageDialog popup)
	{
		this.activity = activity;
		this.popup = popup;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		int index = position;

		// A non-empty hintText means the list shows a hint row first, which shifts the other rows
		// down by one: position 0 maps to 5 and position 3 to 2. Without the hint row, positions
		// are used as they are.
		if( ! activity.hintText.equals("") )
		{
			if( position == 0 ) // 第一个为 hint
			{
				index = 5;
			}
			else //否则 index = index - 1
			{
				index = index - 1;
			}
		}
		
		if( index == 5 )
		{ 
			if( activity.hintType == 0 )
			{
				if( SearchState.searchSide == 1 ) //起点
				{
					String query = activity.startEdit.getText().toString().trim();
					
					// The same call serves both sides; only the field whose text is read differs.
					AppConfig.selectStationOrOpen(activity, query, false);
				}
				else if( SearchState.searchSide == 2 ) //终点
				{
					String query = activity.endEdit.getText().toString().trim();
					
					AppConfig.selectStationOrOpen(activity, query, false);
				}
			}
			else if( activity.hintType == 1 ) //查看地图
			{
				if( SearchState.searchSide == 1 ) //起点
				{
					// A named point, as opposed to the current-location label, is copied into
					// SearchState's cached slot, and the map screen's pointSearched flag is set.
					if( ! SearchState.startName.equals("我的位置") )
					{
						SearchState.cachedName      = SearchState.startName;
						SearchState.cachedAddress   = "";
						SearchState.cachedLat       = SearchState.startLat;
						SearchState.cachedLng       = SearchState.startLng;
						SearchState.cachedPoi       = AppConfig.getDefaultPoi();
						
						MapSearchActivity.pointSearched = true;
					}
					
					{
						// The pending coordinates are set in every case, including for the
						// current-location label.
						MapSearchActivity.pendingLat = SearchState.startLat;
						MapSearchActivity.pendingLng = SearchState.startLng;
					}
				}
				else if( SearchState.searchSide == 2 ) //终点
				{
					if( ! SearchState.endName.equals("我的位置") )
					{
						SearchState.cachedName      = SearchState.endName;
						SearchState.cachedAddress   = "";
						SearchState.cachedLat       = SearchState.endLat;
						SearchState.cachedLng       = SearchState.endLng;
						SearchState.cachedPoi       = AppConfig.getDefaultPoi();
						
						MapSearchActivity.pointSearched = true;
					}
					
					{
						// If searchSide is neither 1 nor 2, no pending point is set, but the map
						// still opens.
						MapSearchActivity.pendingLat = SearchState.endLat;
						MapSearchActivity.pendingLng = SearchState.endLng;
					}
				}
				
				Intent intent = new Intent(activity,MapSearchActivity.class);
				intent.addFlags(0x00020000);

				intent.putExtra("bDrawBusRoute",MapSearchActivity.drawBusRoute);
				intent.putExtra("OpenFromZP",MapSearchActivity.openedFromZP);
				
				activity.startActivity(intent);
			}
			else if( activity.hintType == 2 )
			{
				String query = "";
				
				if( SearchState.searchSide == 1 ) //起点
				{
					// pendingPointType is 4 for the start side and 3 for the end side, and it is
					// recorded before searchPoi runs.
					activity.pendingPointType = 4;

					query = activity.startEdit.getText().toString().trim();
				}
				else if( SearchState.searchSide == 2 )  //终点
				{
					activity.pendingPointType = 3;

					query = activity.endEdit.getText().toString().trim();
				}

				// The static paging state is reset so the new query starts at page 0 with no
				// earlier results.
				PoiSearchActivity.currentPage = 0;
				PoiSearchActivity.lastPageReached = false;
				PoiSearchActivity.searchResults = new ArrayList<>();
				
				activity.searchPoi(query);
			}
		}
		else if( index == 0 )  //当前位置
	    {
	    	// A null location means there is no fix yet, so the locating message is shown and
	    	// neither field changes.
	    	if( MapSearchActivity.getCurrentLocation(activity) != null )
	    	{
		    	if( SearchState.searchSide == 1 ) //起点
		    	{
		    		// Focus then moves to the other field, so after setting the start the user
		    		// goes on with the end.
		    		activity.setMyLocationAsStart();
		    		
		    		activity.endEdit.requestFocus();
		    	}
		    	
		    	// This is a separate if rather than else-if, but searchSide holds one value, so at
		    	// most one of the two branches runs.
		    	if( SearchState.searchSide == 2 ) //终点
		    	{
		    		activity.setMyLocationAsEnd();

		    		activity.startEdit.requestFocus();
		    	}
	    	}
	    	else
	    	{
	    		MessageUtil.showMessage(activity,activity.getResources().getString(R.string.locating));
	    	}
	    }
		else if( index == 1 )  //查看地图
		{
			Intent intent = new Intent();
			   
		    intent.setClass(activity,MapSearchActivity.class);
		    intent.addFlags(0x00020000);
			
		    activity.startActivity(intent);
		}
	    else if( index == 2 )  //地图标点
	    {
			Intent intent = new Intent(activity,MapSearchActivity.class);
		
			if( SearchState.searchSide == 1 ) //起点
			{
				// The extra value differs by side, 8001 for start and 8002 for end, and no extra
				// is added for any other side. The result comes back under MAP_SEARCH_REQUEST + 5.
				intent.putExtra("SelectPointOnMap",8001);
			}
			
			if( SearchState.searchSide == 2 ) //终点
			{
				intent.putExtra("SelectPointOnMap",8002);
			}

			activity.startActivityForResult(intent,AppConstants.MAP_SEARCH_REQUEST + 5);
	    }
	    else if( index == 3 )  //地图收藏
	    {
	    	// With no saved collections, a toast is shown and the method returns early, which
	    	// leaves the popup open.
	    	if( HistoryStore.getInstance(activity).getCollections().size() == 0 )
	    	{
	    		Toast.makeText(activity,"没有地图收藏",Toast.LENGTH_SHORT).show();
	    		
	    		return;
	    	}
	    	
			Intent intent = new Intent();
		
			intent.setClass(activity, MapCollectionSelectorActivity.class);

			Bundle bundle = new Bundle();
			bundle.putInt("Flag",1);
			intent.putExtras(bundle);
			
			activity.startActivityForResult(intent,AppConstants.MAP_COLLECTION_REQUEST);
	    }
	    else if( index == 4 )
	    {
			activity.openMoreMenu();
	    }

		// Reached on every path except the empty-collection return, including an index that
		// matches no branch.
		popup.dismiss();
	}
	
	final ZhanZhanParamActivity activity;
	
	private final MessageDialog popup;
}
