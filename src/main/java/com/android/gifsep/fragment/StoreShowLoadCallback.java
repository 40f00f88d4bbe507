/*
 * Retry callback owned by a LoadFirstTask: on completion it shows the activity's loading dialog
 * with the localized loading string and starts a fresh LoadFirstTask.
 */
package com.android.gifsep.fragment;

import com.android.gifsep.adapter.CompleteListener;
import com.android.gifsep.sdk.R;

// Shows the loading indicator and runs the load task again.
class StoreShowLoadCallback implements CompleteListener {
    final TheStoreShowActivity.LoadFirstTask host;

    StoreShowLoadCallback(TheStoreShowActivity.LoadFirstTask host) {
        this.host = host;
    }

    @Override
    public void onComplete() {
        // host.host is the TheStoreShowActivity that owns the finished task; the dialog is shown
        // before the new task starts.
        host.host.loadingDialog.showLoading(host.host.getResources().getString(
                R.string.dialog_loading), R.anim.animation_loading_no_text);
        // A new task object is built through the activity's inner-class syntax instead of
        // re-running the old instance.
        host.host.new LoadFirstTask().execute(new String[0]);
    }
}
