/*
 * Keeps BannerGallery's currentPosition in step with the item shown, so auto-scroll continues from
 * a position the user picked. It also redraws the number row to enlarge that item's label.
 */
package com.nordalix.mybus.defines;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemSelectedListener implements
		AdapterView.OnItemSelectedListener {

	final BannerGallery owner;

	GalleryItemSelectedListener(BannerGallery o) {
		this.owner = o;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		owner.currentPosition = position;
		BannerGallery.refreshNumbers(owner, owner.currentPosition);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
