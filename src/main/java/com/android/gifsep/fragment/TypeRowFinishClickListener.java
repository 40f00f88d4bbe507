/*
 * On click it calls finish() on its TheTypeRowActivity host, ending that activity.
 */
package com.android.gifsep.fragment;

import android.view.View;

// Closes the activity.
class TypeRowFinishClickListener implements View.OnClickListener {
    /**
     * Used only to reach finish().
     */
    final TheTypeRowActivity host;

    TypeRowFinishClickListener(TheTypeRowActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.finish();
    }
}
