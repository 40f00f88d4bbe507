package com.nordalix.mybus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.NotifyBanner;

import java.util.HashMap;

// [PT] Δήλωση κλάσης Java — PT
class AboutItemClickListener implements AdapterView.OnItemClickListener{
	// [PT] Αναφορά στο αντικείμενο — PT
	final AboutActivity activity;

	// [PT] Δημιουργία ενός νέου αντικειμένου — PT
	AboutItemClickListener(AboutActivity aboutactivity) {
		// Keeps the owning screen so item clicks can read its list and call its dialog, browser
		// and result methods.
		super();
		// [PT] Εκτέλεση κώδικα — PT
		activity = aboutactivity;
	}

	// [PT] Δήλωση μεθόδου — PT
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// [PT] Εκτέλεση κώδικα — PT
		HashMap<String, Object> item = (HashMap<String, Object>) activity.infoList.getItemAtPosition(position);
		// ClickType is a string code from "1" to "6" set per row; any other value does nothing,
		// and a failure while handling a row is caught here. Code 3 closes the screen with
		// RESULT_OK and an empty intent.
		try {
			// [PT] Δήλωση και αρχικοποίηση μεταβλητής — PT
			String idStr = (String) item.get("ClickType");
			// [PT] Έλεγχος πρόσθετης συνθήκης — PT
			if(idStr.equalsIgnoreCase("1")){
				// [PT] Κλήση μεθόδου — PT
				activity.showLawDialog();
			}else if(idStr.equalsIgnoreCase("2")){
				// [PT] Κλήση μεθόδου — PT
				NotifyBanner.openUrl(activity, AppConfig.weiboUrl);
			}else if(idStr.equalsIgnoreCase("3")){
				// [PT] Δήλωση και αρχικοποίηση μεταβλητής — PT
				Intent weiboIntent = new Intent();
				// [PT] Εκτέλεση κώδικα — PT
				activity.setResult(Activity.RESULT_OK, weiboIntent);
				// [PT] Κλήση μεθόδου — PT
				activity.finish();
			}else if(idStr.equalsIgnoreCase("4")){
				// [PT] Κλήση μεθόδου — PT
				AppConfig.shareText(activity.getResources().getString(R.string.app_name) + "分享", AppConfig.buildShareText(activity, AppConfig.cityCode), activity);
			}else if(idStr.equalsIgnoreCase("5")){
				// [PT] Κλήση μεθόδου — PT
				NotifyBanner.openWebView(activity, activity.websiteUrl);
			}else if(idStr.equalsIgnoreCase("6")){
				// The dial action only opens the dialer with the number filled in. It is skipped
				// when the trimmed service phone is empty.
				try {
					// [PT] Έλεγχος πρόσθετης συνθήκης — PT
					if(!activity.getServicePhone().trim().equals("")){
					    // [PT] Δήλωση και αρχικοποίηση μεταβλητής — PT
					    Intent i = new Intent("android.intent.action.DIAL", Uri.parse("tel:"+activity.getServicePhone().trim()));
						// [PT] Κλήση μεθόδου — PT
						activity.startActivity(i);
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}
	}

}
