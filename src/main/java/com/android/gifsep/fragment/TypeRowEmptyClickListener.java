/*
 * Holds its TheTypeRowActivity host only as a field; onClick reads nothing and changes no state.
 */
package com.android.gifsep.fragment;

import android.view.View;

// Consumes clicks without doing anything.
class TypeRowEmptyClickListener implements View.OnClickListener {
    final TheTypeRowActivity host;

    TypeRowEmptyClickListener(TheTypeRowActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
    }
}
