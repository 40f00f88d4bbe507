package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybus.defines.RouteRecord;
import com.nordalix.mybus.mapsearch.MapSearchActivity;

import java.util.HashMap;

// [PT] Δήλωση κλάσης Java — PT
class BusProposalDetailItemClickListener implements AdapterView.OnItemClickListener{
	// [PT] Αναφορά στο αντικείμενο — PT
	final BusProposalDetailActivity activity;

	// [PT] Δημιουργία ενός νέου αντικειμένου — PT
	BusProposalDetailItemClickListener(BusProposalDetailActivity busproposaldetailactivity) {
		// A route row opens the real-time screen. Start, end and station rows open the map at the
		// row's Lat and Lng; any other type opens it with empty coordinates.
		super();
		// [PT] Εκτέλεση κώδικα — PT
		activity = busproposaldetailactivity;
	}

	// [PT] Δήλωση μεθόδου — PT
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// [PT] Δήλωση και αρχικοποίηση μεταβλητής — PT
		HashMap<String, Object> itemInfo = (HashMap<String, Object>) activity.detailItems.get(position);
		// [PT] Δήλωση και αρχικοποίηση μεταβλητής — PT
		int listItemType = Integer.parseInt(itemInfo.get("ListItemType").toString());
		// [PT] Έλεγχος πρόσθετης συνθήκης — PT
		if(listItemType==activity.routeItemType){
			// routeDetail is replaced on each click and kept on the activity. It is filled from
			// the row, UpperOrDown as start stop, StationOrder as remark and StartStationName as
			// end stop, then sent as bytes under BusLineQueryParam.
			activity.routeDetail = new RouteRecord();
			// [PT] Δήλωση και αρχικοποίηση μεταβλητής — PT
			String routeName = itemInfo.get("RouteNumber").toString();
			// [PT] Κλήση μεθόδου — PT
			activity.routeDetail.setRouteName(routeName);
			// [PT] Κλήση μεθόδου — PT
			activity.routeDetail.setStartStop(itemInfo.get("UpperOrDown").toString());
			// [PT] Κλήση μεθόδου — PT
			activity.routeDetail.setRemark(itemInfo.get("StationOrder").toString());
			// [PT] Κλήση μεθόδου — PT
			activity.routeDetail.setEndStop(itemInfo.get("StartStationName").toString());
			// [PT] Δήλωση και αρχικοποίηση μεταβλητής — PT
			Intent intent = new Intent();
			// [PT] Κλήση μεθόδου — PT
			intent.putExtra("BusLineQueryParam", activity.routeDetail.toBytes());
			// [PT] Κλήση μεθόδου — PT
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// [PT] Κλήση μεθόδου — PT
			intent.setClass(activity, RTimeActivity.class);
			// [PT] Κλήση μεθόδου — PT
			activity.startActivity(intent);
		}else{
			// [PT] Εκτέλεση κώδικα — PT
			String lat;
			String lng;
			// [PT] Έλεγχος πρόσθετης συνθήκης — PT
			if(listItemType==activity.startItemType){
				// [PT] Εκχώρηση τιμής σε μεταβλητή — PT
				lat = itemInfo.get("Lat").toString();
				lng = itemInfo.get("Lng").toString();
			}else if(listItemType==activity.endItemType){
				// [PT] Εκχώρηση τιμής σε μεταβλητή — PT
				lat = itemInfo.get("Lat").toString();
				lng = itemInfo.get("Lng").toString();
			}else if(listItemType==activity.stationItemType){
				// [PT] Εκχώρηση τιμής σε μεταβλητή — PT
				lat = itemInfo.get("Lat").toString();
				lng = itemInfo.get("Lng").toString();
			}else{
				// [PT] Εκχώρηση τιμής σε μεταβλητή — PT
				lat = "";
				// Unknown row types clear any earlier pending coordinates rather than leave them
				// set.
				lng = "";
			}
			// [PT] Εκτέλεση κώδικα — PT
			MapSearchActivity.pendingLat = lat;
			MapSearchActivity.pendingLng = lng;
			// [PT] Κλήση μεθόδου — PT
			activity.openMapActivity();
		}
		
	}

}
