/*
 * Its onClick body is empty; the stored fragment reference is never read.
 */
package com.android.gifsep.fragment;

import android.view.View;

class TypeRowFragmentEmptyClickListener implements View.OnClickListener {
    final TheTypeRowFragment host;

    TypeRowFragmentEmptyClickListener(TheTypeRowFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
    }
}
