/*
 * Click listener for the banner's icon that opens AppConfig.portalPageUrl in the in-app web view,
 * but only when that URL is set.
 */
package com.nordalix.mybus.defines;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
	final NotifyBanner that;
	
	BannerClickListener(NotifyBanner obj) {
		that = obj;
	}

	@Override
	public void onClick(View v) {
		if(null != AppConfig.portalPageUrl){
			NotifyBanner.openUrl(that.activity,AppConfig.portalPageUrl);
		}
	}
	
}
