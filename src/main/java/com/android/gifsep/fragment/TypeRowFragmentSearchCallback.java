package com.android.gifsep.fragment;

import com.android.gifsep.adapter.PathListener;
import com.android.gifsep.sdk.R;

// Shows the loading view and runs the type group task for the given key.
class TypeRowFragmentSearchCallback implements PathListener {
    final TheTypeRowFragment.TypeGroupTask outer;

    TypeRowFragmentSearchCallback(TheTypeRowFragment.TypeGroupTask outer) {
        this.outer = outer;
    }

    @Override
    public void onPath(String category) {
        outer.host.loaderSub1.showLoading("", R.anim.sdk_anim_loading_jh);
        // A new task instance is needed because an AsyncTask can be executed only once.
        outer.host.new TypeGroupTask().execute(category, "0");
    }
}
