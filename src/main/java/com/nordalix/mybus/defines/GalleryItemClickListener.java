/*
 * Opens a tapped banner item by passing the activity, the StationInfo2 at that position and a mode
 * to NotifyBanner.handleItemClick. The mode is 2 for full banners and 1 for compact ones.
 */
package com.nordalix.mybus.defines;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements
		AdapterView.OnItemClickListener {

	final BannerGallery owner;

	GalleryItemClickListener(BannerGallery o){
		this.owner = o;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// 广告被单击，进入广告
		StationInfo2 item = owner.items.elementAt(position);
		int mode = 1;
		if(owner.fullMode){
			mode = 2;
		}
		NotifyBanner.handleItemClick(owner.activity,item,mode);
	}
}
