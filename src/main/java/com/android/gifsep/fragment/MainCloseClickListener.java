package com.android.gifsep.fragment;

import android.view.View;

/**
 * Close button for TheMainFragmentActivity. It calls loadingView.showLoading() first, then finishes the
 * activity.
 */
class MainCloseClickListener implements View.OnClickListener{
    final TheMainFragmentActivity activity;

    MainCloseClickListener(TheMainFragmentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadingView.hideAll();
        this.activity.finish();
    }
    
}
