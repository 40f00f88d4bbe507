/*
 * Retry callback owned by a CategoryLoadTask: it shows the fragment's loaderSub4 spinner and
 * starts a fresh CategoryLoadTask.
 */
package com.android.gifsep.fragment;

import com.android.gifsep.adapter.CompleteListener;
import com.android.gifsep.sdk.R;

class TypeRowFragmentLoadCallback implements CompleteListener {
    final TheTypeRowFragment.CategoryLoadTask host;

    TypeRowFragmentLoadCallback(TheTypeRowFragment.CategoryLoadTask host) {
        this.host = host;
    }

    @Override
    public void onComplete() {
        // Empty message: only the animation shows.
        host.host.loaderSub4.showLoading("", R.anim.sdk_anim_loading_jh);
        host.host.new CategoryLoadTask().execute(new String[0]);
    }
}
