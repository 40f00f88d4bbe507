package com.nordalix.mybus;

import android.view.View;

// [PT] Δήλωση κλάσης Java — PT
class BusNumberFocusChangeListener implements View.OnFocusChangeListener{
	// [PT] Αναφορά στο αντικείμενο — PT
	final BusNumberActivity activity;

	// [PT] Δημιουργία ενός νέου αντικειμένου — PT
	BusNumberFocusChangeListener(BusNumberActivity busnumberactivity) {
		// Focus changes have no effect; onFocusChange below is empty.
		super();
		// [PT] Εκτέλεση κώδικα — PT
		activity = busnumberactivity;
	}

	// [PT] Δήλωση μεθόδου — PT
	public void onFocusChange(View view, boolean hasFocus) {
	}

}
