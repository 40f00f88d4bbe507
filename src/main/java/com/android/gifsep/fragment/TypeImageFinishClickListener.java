/*
 * On click it calls finish() on its TheTypeImageActivity host, ending that activity.
 */
package com.android.gifsep.fragment;

import android.view.View;

// Closes the activity.
class TypeImageFinishClickListener implements View.OnClickListener {
    /**
     * Set once by the constructor and used only to call finish().
     */
    final TheTypeImageActivity host;

    TypeImageFinishClickListener(TheTypeImageActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.finish();
    }
}
