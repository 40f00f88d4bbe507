/*
 * For city code "0592", it shows MoreActivity's choice dialog via showWeiboChoice. Any other city
 * views AppConfig.weiboUrl directly with an ACTION_VIEW intent.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nordalix.mybus.defines.AppConfig;

class RateClickListener implements View.OnClickListener {

	final MoreActivity activity;
	
	RateClickListener(MoreActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		if ( AppConfig.cityCode.equals("0592") ) {
			activity.showWeiboChoice();
		}
		else {

			Uri uri = Uri.parse(AppConfig.weiboUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);					
		}		
	}
	
}
