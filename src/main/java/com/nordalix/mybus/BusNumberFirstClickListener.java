package com.nordalix.mybus;

import android.view.View;

// [PT] Δήλωση κλάσης Java — PT
class BusNumberFirstClickListener implements View.OnClickListener{
	// [PT] Αναφορά στο αντικείμενο — PT
	final BusNumberActivity activity;

	// [PT] Δημιουργία ενός νέου αντικειμένου — PT
	BusNumberFirstClickListener(BusNumberActivity busnumberactivity) {
		// Forwards the click so the button logic stays in onFirstButtonClick.
		super();
		// [PT] Εκτέλεση κώδικα — PT
		activity = busnumberactivity;
	}

	// [PT] Δήλωση μεθόδου — PT
	public void onClick(View v) {
		// [PT] Κλήση μεθόδου — PT
		activity.onFirstButtonClick();
	}

}
