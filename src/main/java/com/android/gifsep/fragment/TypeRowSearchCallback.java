/*
 * Retry callback owned by a CacheTypesTask: it shows loadingSubOne and reruns CacheTypesTask for
 * the given path with "0", the second argument TypeRowTagClickListener also uses.
 */
package com.android.gifsep.fragment;

import com.android.gifsep.adapter.PathListener;
import com.android.gifsep.sdk.R;

class TypeRowSearchCallback implements PathListener {
    final TheTypeRowActivity.CacheTypesTask outer;

    TypeRowSearchCallback(TheTypeRowActivity.CacheTypesTask outer) {
        this.outer = outer;
    }

    @Override
    public void onPath(String path) {
        outer.host.loadingSubOne.showLoading("", R.anim.sdk_anim_loading_jh);
        // path is passed through unchanged as the first task argument.
        outer.host.new CacheTypesTask().execute(path, "0");
    }
}
