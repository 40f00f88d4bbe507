package com.android.gifsep.fragment;

import android.view.View;

import com.android.gifsep.jp.ImageItem;

/**
 * Click handler for a grid cell on the store-show screen. It always hands its captured item to the
 * activity's openItem, with no selection-mode branch.
 */
class StoreShowSelectClickListener implements View.OnClickListener{
    
    StoreShowSelectClickListener(TheStoreShowActivity.GridAdapter adapter, ImageItem item){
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
