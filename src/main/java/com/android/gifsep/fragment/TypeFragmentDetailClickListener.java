/*
 * Same behavior as TypeFragmentActionClickListener: one row's ImageItem is captured and handed to
 * TypeTheFragment.openItem on click.
 */
package com.android.gifsep.fragment;

import android.view.View;

import com.android.gifsep.jp.ImageItem;

class TypeFragmentDetailClickListener implements View.OnClickListener {
    private final ImageItem item;
    final TypeTheFragment.ImageRowAdapter outer;

    TypeFragmentDetailClickListener(TypeTheFragment.ImageRowAdapter outer, ImageItem item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Reaches the fragment via the adapter's host field.
        outer.host.openItem(this.item);
    }
}
