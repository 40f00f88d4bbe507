package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

// [PT] Δήλωση κλάσης Java — PT
class BusProposalResulteItemClickListener implements AdapterView.OnItemClickListener{
	// [PT] Αναφορά στο αντικείμενο — PT
	final BusProposalResulteActivity activity;

	// [PT] Δημιουργία ενός νέου αντικειμένου — PT
	BusProposalResulteItemClickListener(BusProposalResulteActivity busproposalresulteactivity) {
		// selectedIndex is set before openDetail, so it already holds this row when openDetail
		// runs.
		super();
		// [PT] Εκτέλεση κώδικα — PT
		activity = busproposalresulteactivity;
	}

	// [PT] Δήλωση μεθόδου — PT
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Failures, including a position past the end of resultList, are printed and the click is
		// dropped.
		try {
			// [PT] Δήλωση και αρχικοποίηση μεταβλητής — PT
			HashMap<String,Object> item = (HashMap<String,Object>) BusProposalResulteActivity.resultList.get(position);
			// [PT] Έλεγχος πρόσθετης συνθήκης — PT
			if(item!=null){
				// [PT] Εκχώρηση τιμής σε μεταβλητή — PT
				activity.selectedIndex = position;
				// [PT] Κλήση μεθόδου — PT
				activity.openDetail(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
