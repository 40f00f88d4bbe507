package com.android.gifsep.fragment;

import android.view.View;

import com.android.gifsep.jp.ImageItem;

/**
 * Grid-cell click handler with the same effect as StoreShowSelectClickListener. It passes its
 * captured item straight to the store-show activity's openItem.
 */
class StoreShowSelectClickListenerB implements View.OnClickListener{
    
    StoreShowSelectClickListenerB(TheStoreShowActivity.GridAdapter adapter, ImageItem item){
        this.owner = adapter;
        this.item = item;
    }

    final TheStoreShowActivity.GridAdapter owner;
    private final ImageItem item;
    @Override
    public void onClick(View v) {
        this.owner.outer.openItem(this.item);
    }
    
}
