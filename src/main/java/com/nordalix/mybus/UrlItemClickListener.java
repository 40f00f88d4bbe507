/*
 * Link menu on MoreActivity. Row 0 views AppConfig.weiboUrl and row 1 views AppConfig.weiboCnUrl,
 * each through an ACTION_VIEW intent that the system routes to a matching app.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.MessageDialog;

class UrlItemClickListener implements AdapterView.OnItemClickListener {

	final MoreActivity activity;
	private final MessageDialog dialog;
	
	UrlItemClickListener(MoreActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if ( position == 0 ) {
			Uri uri = Uri.parse(AppConfig.weiboUrl);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(it);			
		}
		else if ( position == 1 ) {
			Uri uri = Uri.parse(AppConfig.weiboCnUrl);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(it);			
		}
		
		// Dismisses after every tap, including rows past 1 that open nothing.
		dialog.dismiss();
	}
	
}
