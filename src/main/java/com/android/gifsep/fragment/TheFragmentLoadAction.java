/*
 * Completion callback that shows the fragment's loading indicator with the loading string and
 * animation, then starts a new InitialLoadTask on the fragment that owns the given task.
 */
package com.android.gifsep.fragment;

import com.android.gifsep.sdk.R;

class TheFragmentLoadAction implements com.android.gifsep.adapter.CompleteListener {
    final TheFragment.InitialLoadTask owner;

    TheFragmentLoadAction(TheFragment.InitialLoadTask task) {
        owner = task;
    }

    @Override
    public void onComplete() {
        owner.fragment.loadingIndicator.showLoading(owner.fragment.getResources().getString(R.string.dialog_loading), R.anim.animation_loading_no_text);
        owner.fragment.new InitialLoadTask()
                .execute();
    }
}
