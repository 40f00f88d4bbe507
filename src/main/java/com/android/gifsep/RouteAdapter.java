package com.android.gifsep;

import com.android.gifsep.login.PermissionChecker;

/** Runs the login before a send; a signed-in sender goes on with the send, else it stops. */
class RouteAdapter implements Runnable, PermissionChecker.PermissionCallback {
    final MMSEditorActivity activity;

    RouteAdapter(MMSEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PermissionChecker.getInstance().login(activity, this);
    }

    @Override
    public void onResult(boolean loggedIn) {
        // Cleared on both outcomes, so a refused login does not leave the check pending.
        activity.waitingForCheck = false;
        if (loggedIn) {
            activity.sendAfterCheck();
        } else {
            // Only the failure path is posted to the main handler. sendAfterCheck runs on the
            // callback's thread.
            activity.mainHandler.post(new ResetSendStateRunnable(activity.sendCallback));
        }
    }
}
