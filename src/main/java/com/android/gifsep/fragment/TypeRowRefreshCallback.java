/*
 * Retry callback owned by a LoadTypesTask: it shows the activity's loadingOne spinner and launches
 * a new LoadTypesTask.
 */
package com.android.gifsep.fragment;

import com.android.gifsep.adapter.CompleteListener;
import com.android.gifsep.sdk.R;

class TypeRowRefreshCallback implements CompleteListener {
    final TheTypeRowActivity.LoadTypesTask host;

    TypeRowRefreshCallback(TheTypeRowActivity.LoadTypesTask host) {
        this.host = host;
    }

    @Override
    public void onComplete() {
        // host.host is the activity that owns the finished task.
        host.host.loadingOne.showLoading("", R.anim.sdk_anim_loading_jh);
        host.host.new LoadTypesTask().execute(new String[0]);
    }
}
