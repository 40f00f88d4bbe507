/*
 * Click handler bound to one row item that passes that same item to the fragment's editor through
 * the owning row adapter.
 */
package com.android.gifsep.fragment;

import android.view.View;

class FragmentItemActionListener implements View.OnClickListener {
    private final com.android.gifsep.jp.ImageItem item;

    final TheFragment.ImageRowAdapter owner;

    FragmentItemActionListener(TheFragment.ImageRowAdapter owner, com.android.gifsep.jp.ImageItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        owner.fragment.openEditor(item);
    }
}
