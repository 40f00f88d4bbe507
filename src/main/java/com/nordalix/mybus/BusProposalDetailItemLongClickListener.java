package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.RouteRecord;
import com.nordalix.mybus.mapsearch.MapSearchActivity;

import java.util.HashMap;

// [PT] Δήλωση κλάσης Java — PT
class BusProposalDetailItemLongClickListener implements AdapterView.OnItemLongClickListener{
	// [PT] Αναφορά στο αντικείμενο — PT
	final BusProposalDetailActivity activity;

	// [PT] Δημιουργία ενός νέου αντικειμένου — PT
	BusProposalDetailItemLongClickListener(BusProposalDetailActivity busproposaldetailactivity) {
		// Long press opens the route's station list instead of the real-time screen, and start and
		// end rows prefer the station page when the name matches. Returning true on every path
		// consumes the press, so no plain click follows.
		super();
		// [PT] Εκτέλεση κώδικα — PT
		activity = busproposaldetailactivity;
	}

	// [PT] Δήλωση μεθόδου — PT
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// [PT] Εκτέλεση κώδικα — PT
		HashMap<String, Object> itemInfo = (HashMap<String, Object>) activity.detailItems.get(position);
		// [PT] Δήλωση και αρχικοποίηση μεταβλητής — PT
		int listItemType = Integer.parseInt(itemInfo.get("ListItemType").toString());
		// [PT] Έλεγχος πρόσθετης συνθήκης — PT
		if(listItemType==activity.routeItemType){
			// [PT] Έλεγχος πρόσθετης συνθήκης — PT
			if(itemInfo!=null){
				try {
					// [PT] Δήλωση και αρχικοποίηση μεταβλητής — PT
					String routeName = itemInfo.get("RouteNumber").toString();
					// Only route name and UpperOrDown are sent. FLAG_ACTIVITY_CLEAR_TOP reuses a
					// running StationsResultActivity and closes activities above it.
					RouteRecord queryParam = new RouteRecord();
					// [PT] Κλήση μεθόδου — PT
					queryParam.setRouteName(routeName);
					// [PT] Κλήση μεθόδου — PT
					queryParam.setStartStop(itemInfo.get("UpperOrDown").toString());
					// [PT] Δήλωση και αρχικοποίηση μεταβλητής — PT
					Intent intent = new Intent();
					// [PT] Κλήση μεθόδου — PT
					intent.putExtra("BusLineQueryParam", queryParam.toBytes());
					// [PT] Κλήση μεθόδου — PT
					intent.setClass(activity, StationsResultActivity.class);
					// [PT] Κλήση μεθόδου — PT
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// [PT] Κλήση μεθόδου — PT
					activity.startActivity(intent);
				} catch (Exception e) {
				}
			}
		}else{
			// [PT] Εκτέλεση κώδικα — PT
			String lat;
			String lng;
			// [PT] Έλεγχος πρόσθετης συνθήκης — PT
			if(listItemType==activity.startItemType){
				// [PT] Δήλωση και αρχικοποίηση μεταβλητής — PT
				String originName = activity.fromName;
				// [PT] Εκχώρηση τιμής σε μεταβλητή — PT
				lat = itemInfo.get("Lat").toString();
				// Only a matchStation result of 2 opens the station page for the start name; any
				// other result falls through to the map.
				lng = itemInfo.get("Lng").toString();
				// [PT] Δήλωση και αρχικοποίηση μεταβλητής — PT
				String[] mapParams = AppConfig.getStationNames(activity);
				// [PT] Έλεγχος πρόσθετης συνθήκης — PT
				if(AppConfig.matchStation(activity, originName, mapParams) == 2){
					// [PT] Κλήση μεθόδου — PT
					AppConfig.openStation(activity, originName,false);
					// [PT] Ένδειξη επιστροφής αποτελέσματος — PT
					return true;
				}
			}else if(listItemType==activity.endItemType){
				// [PT] Δήλωση και αρχικοποίηση μεταβλητής — PT
				String originName = activity.toName;
				// [PT] Εκχώρηση τιμής σε μεταβλητή — PT
				lat = itemInfo.get("Lat").toString();
				// Same rule for the destination, using toName in place of fromName.
				lng = itemInfo.get("Lng").toString();
				// [PT] Δήλωση και αρχικοποίηση μεταβλητής — PT
				String[] mapParams = AppConfig.getStationNames(activity);
				// [PT] Έλεγχος πρόσθετης συνθήκης — PT
				if(AppConfig.matchStation(activity, originName, mapParams) == 2){
					// [PT] Κλήση μεθόδου — PT
					AppConfig.openStation(activity, originName,false);
					// [PT] Ένδειξη επιστροφής αποτελέσματος — PT
					return true;
				}
			}else if(listItemType==activity.stationItemType){
				// [PT] Δήλωση και αρχικοποίηση μεταβλητής — PT
				String originName = itemInfo.get("StartStationName").toString();
				// [PT] Κλήση μεθόδου — PT
				AppConfig.openStation(activity, originName,false);
				// [PT] Ένδειξη επιστροφής αποτελέσματος — PT
				return true;
			}else{
				// [PT] Εκχώρηση τιμής σε μεταβλητή — PT
				lat = "";
				// Station rows always open the station page and return before this point; unknown
				// row types open the map with empty coordinates.
				lng = "";
			}
			// [PT] Εκτέλεση κώδικα — PT
			MapSearchActivity.pendingLat = lat;
			MapSearchActivity.pendingLng = lng;
			// [PT] Κλήση μεθόδου — PT
			activity.openMapActivity();
		}
		// [PT] Ένδειξη επιστροφής αποτελέσματος — PT
		return true;
	}

}
