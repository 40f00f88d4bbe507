package com.nordalix.mybus;

import android.widget.Toast;

// [PT] Δήλωση κλάσης Java — PT
class BusinessSubmitResultRunnable implements Runnable{
	// [PT] Αναφορά στο αντικείμενο — PT
	final BusinessActivity activity;

	// [PT] Δημιουργία ενός νέου αντικειμένου — PT
	BusinessSubmitResultRunnable(BusinessActivity businessactivity) {
		// Shows nothing while paused. A null reply counts as failure and keeps the form open; any
		// reply counts as success and closes it.
		super();
		// [PT] Εκτέλεση κώδικα — PT
		activity = businessactivity;
	}

	// [PT] Δήλωση μεθόδου — PT
	public void run() {
		// [PT] Έλεγχος πρόσθετης συνθήκης — PT
		if(!activity.isPaused){
			// [PT] Έλεγχος πρόσθετης συνθήκης — PT
			if(activity.responseData==null){
				Toast.makeText(activity, "提交失败，请重新提交", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(activity, "提交成功，我们的商务人员会尽快与您联系。", Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		}
	}

}
