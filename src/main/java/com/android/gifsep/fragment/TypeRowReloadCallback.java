/*
 * Retry callback owned by a LoadPlacesTask: it shows the activity's loadingFive spinner and
 * launches a new LoadPlacesTask.
 */
package com.android.gifsep.fragment;

import com.android.gifsep.adapter.CompleteListener;
import com.android.gifsep.sdk.R;

class TypeRowReloadCallback implements CompleteListener {
    final TheTypeRowActivity.LoadPlacesTask host;

    TypeRowReloadCallback(TheTypeRowActivity.LoadPlacesTask host) {
        this.host = host;
    }

    @Override
    public void onComplete() {
        // Spinner first, then the fresh parameterless task.
        host.host.loadingFive.showLoading("", R.anim.sdk_anim_loading_jh);
        host.host.new LoadPlacesTask().execute(new String[0]);
    }
}
