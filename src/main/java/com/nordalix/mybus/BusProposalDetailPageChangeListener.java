package com.nordalix.mybus;

import android.support.v4.view.ViewPager;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ScheduleInfo;
import com.nordalix.mybus.defines.TransferInfo;

import java.util.HashMap;
import java.util.Vector;

// [PT] Δήλωση κλάσης Java — PT
class BusProposalDetailPageChangeListener implements ViewPager.OnPageChangeListener{
	// [PT] Αναφορά στο αντικείμενο — PT
	final BusProposalDetailActivity activity;

	// [PT] Δημιουργία ενός νέου αντικειμένου — PT
	BusProposalDetailPageChangeListener(BusProposalDetailActivity busproposaldetailactivity) {
		// Only onPageSelected acts. It loads that result's transfer legs and walk data from
		// resultList and redraws; reselecting the current transferIndex does nothing. Both vectors
		// need at least one element, since element 0 is read.
		super();
		// [PT] Εκτέλεση κώδικα — PT
		activity = busproposaldetailactivity;
	}

	// [PT] Δήλωση μεθόδου — PT
	@SuppressWarnings("unchecked")
	public void onPageScrollStateChanged(int state) {
		
	}

	// [PT] Δήλωση μεθόδου — PT
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	// [PT] Δήλωση μεθόδου — PT
	public void onPageSelected(int position) {
		// [PT] Έλεγχος πρόσθετης συνθήκης — PT
		if(activity.transferIndex!=position){
			// [PT] Δήλωση και αρχικοποίηση μεταβλητής — PT
			HashMap<String,Object> map = (HashMap<String,Object>) BusProposalResulteActivity.resultList.get(position);
			// [PT] Κλήση μεθόδου — PT
			activity.transferLegs = (Vector<TransferInfo>) map.get("TransferVector");
			// [PT] Κλήση μεθόδου — PT
			activity.walkStationParams = (Vector<ScheduleInfo>) map.get("WalkDistanceVector");
			// [PT] Εκχώρηση τιμής σε μεταβλητή — PT
			activity.transferIndex = position;
			// [PT] Εκχώρηση τιμής σε μεταβλητή — PT
			activity.firstTransferLeg = activity.transferLegs.elementAt(0);
			// [PT] Εκχώρηση τιμής σε μεταβλητή — PT
			activity.firstWalkStationParam = activity.walkStationParams.elementAt(0);
			// [PT] Εκχώρηση τιμής σε μεταβλητή — PT
			activity.transferIndex = position;
			// [PT] Εκχώρηση τιμής σε μεταβλητή — PT
			activity.hasMultipleRoutes = AppConfig.hasReturnRoute(activity.transferLegs);
			// [PT] Κλήση μεθόδου — PT
			activity.refreshList();
			// [PT] Κλήση μεθόδου — PT
			activity.updateDetailPages(false);
		}
	}

}
