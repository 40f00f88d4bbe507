package com.nordalix.mybus;

import android.view.View;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.mapsearch.MapSearchActivity;

// [PT] Δήλωση κλάσης Java — PT
class BusProposalDetailStartClickListener implements View.OnClickListener{
	// [PT] Αναφορά στο αντικείμενο — PT
	final BusProposalDetailActivity activity;

	// [PT] Δημιουργία ενός νέου αντικειμένου — PT
	BusProposalDetailStartClickListener(BusProposalDetailActivity busproposaldetailactivity) {
		// A start point that is a known station opens its station page. Otherwise its coordinates
		// go through MapSearchActivity's static fields before the map opens.
		super();
		// [PT] Εκτέλεση κώδικα — PT
		activity = busproposaldetailactivity;
	}

	// [PT] Δήλωση μεθόδου — PT
	public void onClick(View v) {
		// [PT] Έλεγχος πρόσθετης συνθήκης — PT
		if(ZhanZhanParamActivity.isKnownStation(activity, activity.fromName)){
			// [PT] Κλήση μεθόδου — PT
			AppConfig.openStation(activity, activity.fromName,false);
		}else{
			// [PT] Εκτέλεση κώδικα — PT
			MapSearchActivity.pendingLat = activity.fromLat;
			MapSearchActivity.pendingLng = activity.fromLng;
			// [PT] Κλήση μεθόδου — PT
			activity.openMapActivity();
		}
	}

}
