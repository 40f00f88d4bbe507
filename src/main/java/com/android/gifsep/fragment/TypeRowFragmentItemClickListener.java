/*
 * Reads the CategoryItem stored as the clicked view's tag and opens its detail in the fragment,
 * passing id, the constant 0 and name.
 */
package com.android.gifsep.fragment;

import android.view.View;

import com.android.gifsep.data.CategoryItem;

class TypeRowFragmentItemClickListener implements View.OnClickListener {
    final TheTypeRowFragment host;

    TypeRowFragmentItemClickListener(TheTypeRowFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        CategoryItem item = (CategoryItem) v.getTag();
        // Tag-based clicks pass 1 here, so 0 marks the plain category item path.
        host.openDetail(item.getId(), 0, item.getName());
    }
}
