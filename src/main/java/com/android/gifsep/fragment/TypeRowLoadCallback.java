/*
 * Retry callback owned by a LoadCategoriesTask: it shows the activity's loadingSubFour spinner and
 * starts a new LoadCategoriesTask.
 */
package com.android.gifsep.fragment;

import com.android.gifsep.adapter.CompleteListener;
import com.android.gifsep.sdk.R;

class TypeRowLoadCallback implements CompleteListener {
    final TheTypeRowActivity.LoadCategoriesTask host;

    TypeRowLoadCallback(TheTypeRowActivity.LoadCategoriesTask host) {
        this.host = host;
    }

    @Override
    public void onComplete() {
        // The empty message means only the animation is shown.
        host.host.loadingSubFour.showLoading("", R.anim.sdk_anim_loading_jh);
        host.host.new LoadCategoriesTask().execute(new String[0]);
    }
}
