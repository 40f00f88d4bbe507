/*
 * Click handler for a store item, with two modes chosen by the store activity's editMode. In mode
 * 1 it converts the item to an MmsCatchItem, returns it as RESULT_OK under the "MmsCatchItem"
 * extra and closes the store. With any other value it opens the item through the activity's
 * openItem.
 */
package com.android.gifsep.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.gifsep.data.MmsCatchItem;
import com.android.gifsep.jp.ImageItem;

class StoreSelectClickListener implements View.OnClickListener {
	StoreSelectClickListener(TheStoreActivity.StoreItemAdapter adapter, ImageItem item) {
		this.owner = adapter;
		this.item = item;
	}

	final TheStoreActivity.StoreItemAdapter owner;
	private final ImageItem item;

	@Override
	public void onClick(View v) {

		if (this.owner.outer.editMode == 1) {

			MmsCatchItem mmsCatchItem = TheHotPicImageActivity
					.toMmsItem(this.item);
			Intent intent = new Intent();
			intent.putExtra("MmsCatchItem", mmsCatchItem);
			// setResult comes before finish so that the calling screen receives the chosen item
			// when the store closes.
			this.owner.outer.setResult(Activity.RESULT_OK, intent);
			this.owner.outer.finish();
		} else {
			this.owner.outer.openItem(this.item);
		}

	}

}
