/*
 * Pauses auto-scroll while a finger is down and, on release, makes the scroll thread skip its next
 * tick. It returns false so the gallery still handles the touch.
 */
package com.nordalix.mybus.defines;

import android.view.MotionEvent;
import android.view.View;

class GalleryTouchListener implements View.OnTouchListener {

	final BannerGallery owner;

	GalleryTouchListener(BannerGallery o) {
		this.owner = o;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.touching = true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			owner.touching = false;
			owner.resumePending = true;
		}
		return false;
	}
}
