/*
 * Retry callback owned by a PlaceLoadTask: it shows the fragment's loader5 spinner and starts a
 * new PlaceLoadTask.
 */
package com.android.gifsep.fragment;

import com.android.gifsep.adapter.CompleteListener;
import com.android.gifsep.sdk.R;

class TypeRowFragmentReloadCallback implements CompleteListener {
    final TheTypeRowFragment.PlaceLoadTask host;

    TypeRowFragmentReloadCallback(TheTypeRowFragment.PlaceLoadTask host) {
        this.host = host;
    }

    @Override
    public void onComplete() {
        // Spinner first, then the fresh task, with no parameters.
        host.host.loader5.showLoading("", R.anim.sdk_anim_loading_jh);
        host.host.new PlaceLoadTask().execute(new String[0]);
    }
}
