package com.nordalix.mybus;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.RouteDetail2;
import com.nordalix.mybus.defines.RouteDetailList2;

// [PT] Δήλωση κλάσης Java — PT
class BusProposalDetailLoadRunnable implements Runnable{
	// [PT] Αναφορά στο αντικείμενο — PT
	final BusProposalDetailActivity activity;

	// [PT] Δημιουργία ενός νέου αντικειμένου — PT
	BusProposalDetailLoadRunnable(BusProposalDetailActivity busproposaldetailactivity) {
		// Does nothing once cancelled. Only a non-null reply of type 145 replaces busDataSource,
		// and the pages are built only while pageInitialized is false.
		super();
		// [PT] Εκτέλεση κώδικα — PT
		activity = busproposaldetailactivity;
	}

	// [PT] Δήλωση μεθόδου — PT
	public void run() {
		// [PT] Έλεγχος πρόσθετης συνθήκης — PT
		if(!activity.cancelled){
			// [PT] Έλεγχος πρόσθετης συνθήκης — PT
			if(activity.responseData!=null && activity.responseType==145){
				activity.busDataSource = RouteDetailList2.fromBytes(activity.responseData);
				AppConfig.convertRouteCoordinates(activity, activity.busDataSource);
				activity.refreshList();
	 		}
			// [PT] Έλεγχος πρόσθετης συνθήκης — PT
			if(!activity.pageInitialized){
				activity.updateDetailPages(true);
			}
		}
	}

}
