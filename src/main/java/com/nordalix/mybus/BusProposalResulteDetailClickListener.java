package com.nordalix.mybus;

import android.view.View;

// [PT] Δήλωση κλάσης Java — PT
class BusProposalResulteDetailClickListener implements View.OnClickListener{
	// [PT] Αναφορά στο αντικείμενο — PT
	final BusProposalResulteActivity activity;

	// [PT] Δημιουργία ενός νέου αντικειμένου — PT
	BusProposalResulteDetailClickListener(BusProposalResulteActivity busproposalresulteactivity) {
		// Opens the detail for the activity's current selection, whatever view was clicked.
		super();
		// [PT] Εκτέλεση κώδικα — PT
		activity = busproposalresulteactivity;
	}

	// [PT] Δήλωση μεθόδου — PT
	public void onClick(View view) {
		// [PT] Κλήση μεθόδου — PT
		activity.showSelectedDetail();
	}

}
