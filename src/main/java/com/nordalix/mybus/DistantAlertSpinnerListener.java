package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.mapsearch.MapSearchActivity;

// [PT] Δήλωση κλάσης Java — PT
class DistantAlertSpinnerListener implements AdapterView.OnItemSelectedListener{
	// [PT] Αναφορά στο αντικείμενο — PT
	final DistantAlertSettingActivity activity;

	// [PT] Δημιουργία ενός νέου αντικειμένου — PT
	DistantAlertSpinnerListener(DistantAlertSettingActivity distantalertsettingactivity) {
		// The selected item id is used as the station gap. Only a changed value resets
		// alarmedBusNumber to "-1" and is saved, and 3 also stops the running alarm. Reselecting
		// the same gap leaves the alarm state alone.
		super();
		// [PT] Εκτέλεση κώδικα — PT
		activity = distantalertsettingactivity;
	}

	// [PT] Δήλωση μεθόδου — PT
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// [PT] Δήλωση και αρχικοποίηση μεταβλητής — PT
		Spinner spinner = (Spinner) parent;
		// [PT] Δήλωση και αρχικοποίηση μεταβλητής — PT
		int stationGap = Integer.parseInt(spinner.getSelectedItemId() +"");
		// [PT] Έλεγχος πρόσθετης συνθήκης — PT
		if(stationGap!=AppConfig.maxStationGap){
			MapSearchActivity.alarmedBusNumber = "-1";
			AppConfig.maxStationGap = stationGap;
			// [PT] Έλεγχος πρόσθετης συνθήκης — PT
			if(AppConfig.maxStationGap==3){ //不提醒
				RTimeActivity.stopAlarm();
			}
			ParamStore.save(activity);
		}
	}

	// [PT] Δήλωση μεθόδου — PT
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
