/*
 * Same two-mode click behaviour as StoreSelectClickListener. When editMode is 1, the captured item
 * is converted with toMmsItem, handed back as RESULT_OK under "MmsCatchItem", and the store
 * activity finishes. Otherwise openItem opens the item.
 */
package com.android.gifsep.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.gifsep.data.MmsCatchItem;
import com.android.gifsep.jp.ImageItem;

class StoreSelectClickListenerB implements View.OnClickListener {
    StoreSelectClickListenerB(TheStoreActivity.StoreItemAdapter adapter, ImageItem item) {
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
            // The result must be set before finish(). If it were set afterwards, the caller would
            // see no item from this selection.
            this.owner.outer.setResult(Activity.RESULT_OK, intent);
            this.owner.outer.finish();
        } else {
            this.owner.outer.openItem(this.item);
        }

    }
}
