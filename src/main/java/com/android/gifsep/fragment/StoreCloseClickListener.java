/*
 * Click listener that closes the store screen by finishing the TheStoreActivity it was built with.
 */
package com.android.gifsep.fragment;

import android.view.View;

class StoreCloseClickListener implements View.OnClickListener {
    final TheStoreActivity activity;

    StoreCloseClickListener(TheStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
