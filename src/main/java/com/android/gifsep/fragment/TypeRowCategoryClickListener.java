/*
 * Reads the CategoryTag stored as the clicked view's plain tag and opens its detail through the
 * host activity, passing id, name and the constant 1.
 */
package com.android.gifsep.fragment;

import android.view.View;

import com.android.gifsep.data.CategoryTag;

class TypeRowCategoryClickListener implements View.OnClickListener {
    final TheTypeRowActivity host;

    TypeRowCategoryClickListener(TheTypeRowActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        CategoryTag tag = (CategoryTag) v.getTag();
        // Item clicks in TypeRowItemClickListener pass 0 here, so this argument tells the two
        // paths apart.
        host.openDetail(tag.getId(), 1, tag.getName());
    }
}
