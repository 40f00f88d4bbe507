package com.nordalix.mybus;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

// [PT] Δήλωση κλάσης Java — PT
class BusNumberEditorActionListener implements TextView.OnEditorActionListener{
	// [PT] Αναφορά στο αντικείμενο — PT
	final BusNumberActivity activity;

	// [PT] Δημιουργία ενός νέου αντικειμένου — PT
	BusNumberEditorActionListener(BusNumberActivity busnumberactivity) {
		// Searches on IME_NULL, the action id sent for the Enter key. Returning false also leaves
		// the event to default handling.
		super();
		// [PT] Εκτέλεση κώδικα — PT
		activity = busnumberactivity;
	}

	// [PT] Δήλωση μεθόδου — PT
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// [PT] Έλεγχος πρόσθετης συνθήκης — PT
		if(actionId==EditorInfo.IME_NULL){
			// [PT] Κλήση μεθόδου — PT
			activity.searchBus();
		}
		// [PT] Ένδειξη επιστροφής αποτελέσματος — PT
		return false;
	}

}
