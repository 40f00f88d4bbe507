/*
 * Retry callback owned by a TypeTheFragment RefreshTask: on completion it shows the fragment's
 * loading dialog with the localized loading text and launches a new RefreshTask.
 */
package com.android.gifsep.fragment;

import com.android.gifsep.adapter.CompleteListener;
import com.android.gifsep.sdk.R;

class TypeFragmentLoadCallback implements CompleteListener {
    final TypeTheFragment.RefreshTask host;

    TypeFragmentLoadCallback(TypeTheFragment.RefreshTask host) {
        this.host = host;
    }

    @Override
    public void onComplete() {
        host.host.loadingDialog.showLoading(host.host.getResources().getString(R.string.dialog_loading), R.anim.animation_loading_no_text);
        // host.host is the fragment owning the finished task; a fresh task instance runs with no
        // parameters.
        host.host.new RefreshTask().execute(new String[0]);
    }
}
