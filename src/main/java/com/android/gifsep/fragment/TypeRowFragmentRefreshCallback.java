/*
 * Retry callback owned by a TypeLoadTask: it shows the fragment's loader1 spinner and starts a new
 * TypeLoadTask.
 */
package com.android.gifsep.fragment;

import com.android.gifsep.adapter.CompleteListener;
import com.android.gifsep.sdk.R;

class TypeRowFragmentRefreshCallback implements CompleteListener {
    final TheTypeRowFragment.TypeLoadTask host;

    TypeRowFragmentRefreshCallback(TheTypeRowFragment.TypeLoadTask host) {
        this.host = host;
    }

    @Override
    public void onComplete() {
        // host.host is the fragment that owns the finished task.
        host.host.loader1.showLoading("", R.anim.sdk_anim_loading_jh);
        host.host.new TypeLoadTask().execute(new String[0]);
    }
}
