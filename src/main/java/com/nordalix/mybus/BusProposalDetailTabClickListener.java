package com.nordalix.mybus;

import android.view.View;

import java.util.HashMap;

// [PT] Δήλωση κλάσης Java — PT
class BusProposalDetailTabClickListener implements View.OnClickListener{
	// [PT] Αναφορά στο αντικείμενο — PT
	final BusProposalDetailActivity activity;

	// [PT] Δημιουργία ενός νέου αντικειμένου — PT
	BusProposalDetailTabClickListener(BusProposalDetailActivity busproposaldetailactivity) {
		// The clicked view's index in pageViews becomes transferIndex before showOnMap. Views
		// outside pageViews are ignored, and item 0 of detailItems is read first.
		super();
		// [PT] Εκτέλεση κώδικα — PT
		activity = busproposaldetailactivity;
	}

	// [PT] Δήλωση μεθόδου — PT
	public void onClick(View v) {
		// [PT] Εκτέλεση επαναλαμβανόμενης εντολής — PT
		for(int i=0;i<activity.pageViews.size();i++){
			// [PT] Έλεγχος πρόσθετης συνθήκης — PT
			if(v==activity.pageViews.get(i)){
				// [PT] Εκτέλεση κώδικα — PT
				HashMap<String, Object> itemInfo = (HashMap<String, Object>) activity.detailItems.get(0);
				// [PT] Έλεγχος πρόσθετης συνθήκης — PT
				if(itemInfo!=null){
					// [PT] Εκχώρηση τιμής σε μεταβλητή — PT
					activity.transferIndex = i;
					// [PT] Κλήση μεθόδου — PT
					activity.showOnMap();
				}
				// [PT] Διακοπή εκτέλεσης επαναλαμβανόμενης εντολής — PT
				break;
			}
		}
	}

}
