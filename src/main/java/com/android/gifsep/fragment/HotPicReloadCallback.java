/*
 * Retry hook for the hot-picture screen's first load: on completion it shows the loading animation
 * on the activity's loading indicator and starts a fresh InitTask on that same activity.
 */
package com.android.gifsep.fragment;

import com.android.gifsep.adapter.CompleteListener;
import com.android.gifsep.sdk.R;

class HotPicReloadCallback implements CompleteListener{
    final TheHotPicImageActivity.InitTask owner;

    HotPicReloadCallback(TheHotPicImageActivity.InitTask task){
        this.owner = task;
    }

    @Override
    public void onComplete() {
        this.owner.outer.loadingIndicator.showLoading(this.owner.outer.getResources().getString(R.string.dialog_loading),
				R.anim.animation_loading_no_text);
        this.owner.outer.new InitTask().execute(new String[0]);
    }
}
