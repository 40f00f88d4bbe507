/*
 * Retry hook for the store screen's first page. On completion it shows the loading animation on
 * the activity's loading view and starts a new StoreInitialLoadTask on the same TheStoreActivity.
 */
package com.android.gifsep.fragment;

import com.android.gifsep.adapter.CompleteListener;
import com.android.gifsep.sdk.R;

class StoreRetryCallback implements CompleteListener {
    final TheStoreActivity.StoreInitialLoadTask owner;

    StoreRetryCallback(TheStoreActivity.StoreInitialLoadTask task) {
        this.owner = task;
    }

    @Override
    public void onComplete() {
        this.owner.outer.loadingView.showLoading(this.owner.outer.getResources()
                .getString(R.string.dialog_loading),
                R.anim.animation_loading_no_text);
        this.owner.outer.new StoreInitialLoadTask()
                .execute(new String[0]);
    }
}
