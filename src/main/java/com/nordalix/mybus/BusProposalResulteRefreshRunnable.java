package com.nordalix.mybus;

// [PT] Δήλωση κλάσης Java — PT
class BusProposalResulteRefreshRunnable implements Runnable{
	// [PT] Αναφορά στο αντικείμενο — PT
	final BusProposalResulteActivity activity;

	// [PT] Δημιουργία ενός νέου αντικειμένου — PT
	BusProposalResulteRefreshRunnable(BusProposalResulteActivity busproposalresulteactivity) {
		// Wraps refreshResultList so it can be posted as a Runnable.
		super();
		// [PT] Εκτέλεση κώδικα — PT
		activity = busproposalresulteactivity;
	}

	// [PT] Δήλωση μεθόδου — PT
	public void run() {
		// [PT] Κλήση μεθόδου — PT
		activity.refreshResultList();
	}

}
