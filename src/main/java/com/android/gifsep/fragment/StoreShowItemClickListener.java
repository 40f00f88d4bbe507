/*
 * Adapter-view item-click listener bound to one TheStoreShowActivity instance, which it keeps in a
 * final field for its lifetime.
 */
package com.android.gifsep.fragment;

import android.view.View;
import android.widget.AdapterView;

class StoreShowItemClickListener implements AdapterView.OnItemClickListener{
    final TheStoreShowActivity activity;
    StoreShowItemClickListener(TheStoreShowActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
            long arg3) {
        
    }
    
}
