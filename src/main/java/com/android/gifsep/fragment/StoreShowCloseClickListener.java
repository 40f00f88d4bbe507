/*
 * Click listener that closes the store-show screen by finishing the TheStoreShowActivity it was
 * given.
 */
package com.android.gifsep.fragment;

import android.view.View;

class StoreShowCloseClickListener implements View.OnClickListener{
    final TheStoreShowActivity activity;
    StoreShowCloseClickListener(TheStoreShowActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
