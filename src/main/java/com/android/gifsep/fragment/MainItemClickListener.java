/*
 * Adapter-view item-click listener tied to one TheMainFragmentActivity instance, which it keeps in
 * a final field for its lifetime.
 */
package com.android.gifsep.fragment;

import android.view.View;
import android.widget.AdapterView;

class MainItemClickListener implements AdapterView.OnItemClickListener{
    final TheMainFragmentActivity activity;

    MainItemClickListener(TheMainFragmentActivity activity){
        this.activity = activity;
    }

     @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
            long arg3) {
    }
}
