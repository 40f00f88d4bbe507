package com.nordalix.mybus;

// [PT] Δήλωση κλάσης Java — PT
class BusProposalResulteLoadRunnable implements Runnable{
	// [PT] Αναφορά στο αντικείμενο — PT
	final BusProposalResulteActivity activity;

	// [PT] Δημιουργία ενός νέου αντικειμένου — PT
	BusProposalResulteLoadRunnable(BusProposalResulteActivity busproposalresulteactivity) {
		// Each run starts loadRunnable on a new thread, so the load stays off the caller's thread.
		super();
		// [PT] Εκτέλεση κώδικα — PT
		activity = busproposalresulteactivity;
	}

	// [PT] Δήλωση μεθόδου — PT
	public void run() {
		// [PT] Δήλωση και αρχικοποίηση μεταβλητής — PT
		Thread thread = new Thread(activity.loadRunnable);
		// [PT] Κλήση μεθόδου — PT
		thread.start();
	}

}
