package com.nordalix.mybus;

import android.view.View;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybus.mapsearch.SearchState;

// [PT] Δήλωση κλάσης Java — PT
class BusProposalResulteStartClickListener implements View.OnClickListener{
	// [PT] Αναφορά στο αντικείμενο — PT
	final BusProposalResulteActivity activity;

	// [PT] Δημιουργία ενός νέου αντικειμένου — PT
	BusProposalResulteStartClickListener(
			BusProposalResulteActivity busproposalresulteactivity) {
		// Uses the shared SearchState start point. A known station opens its page; otherwise its
		// coordinates go through the static pending fields and the map opens with false.
		super();
		// [PT] Εκτέλεση κώδικα — PT
		activity = busproposalresulteactivity;
	}

	// [PT] Δήλωση μεθόδου — PT
	public void onClick(View v) {
		// [PT] Έλεγχος πρόσθετης συνθήκης — PT
		if(ZhanZhanParamActivity.isKnownStation(activity, SearchState.fromName)){
			// [PT] Κλήση μεθόδου — PT
			AppConfig.openStation(activity, SearchState.fromName,false);
		}else{
			// [PT] Εκτέλεση κώδικα — PT
			MapSearchActivity.pendingLat = SearchState.fromLat;
			MapSearchActivity.pendingLng = SearchState.fromLng;
			// [PT] Κλήση μεθόδου — PT
			activity.openMapActivity(false);
		}
	}

}
