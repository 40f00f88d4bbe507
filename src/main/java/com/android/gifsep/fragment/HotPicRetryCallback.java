/*
 * Held by a RefreshTask, yet on completion it shows the loading animation on the activity's
 * indicator and starts a new InitTask on the owning activity, not another RefreshTask.
 */
package com.android.gifsep.fragment;

import com.android.gifsep.adapter.CompleteListener;
import com.android.gifsep.sdk.R;

class HotPicRetryCallback implements CompleteListener{
    HotPicRetryCallback(TheHotPicImageActivity.RefreshTask task){
        this.owner = task;
    }

    final TheHotPicImageActivity.RefreshTask owner;
    @Override
    public void onComplete() {
        this.owner.outer.loadingIndicator.showLoading(this.owner.outer.getResources().getString(R.string.dialog_loading),
				R.anim.animation_loading_no_text);
        this.owner.outer.new InitTask().execute(new String[0]);
    }
}
