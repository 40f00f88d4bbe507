/*
 * Fragment counterpart of TypeRowCategoryClickListener: reads the view's CategoryTag and calls the
 * fragment's openDetail with its id, the constant 1 and its name.
 */
package com.android.gifsep.fragment;

import android.view.View;

import com.android.gifsep.data.CategoryTag;

class TypeRowFragmentCategoryClickListener implements View.OnClickListener {
    final TheTypeRowFragment host;

    TypeRowFragmentCategoryClickListener(TheTypeRowFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        CategoryTag tag = (CategoryTag) v.getTag();
        // TypeRowFragmentItemClickListener passes 0 in this slot for plain category items.
        host.openDetail(tag.getId(), 1, tag.getName());
    }
}
