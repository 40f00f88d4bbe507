/*
 * Click handler that ends the held activity by calling its finish method whenever the bound view
 * is tapped.
 */
package com.android.gifsep.fragment;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    final TheHotPicImageActivity activity;

    FinishActivityClickListener(TheHotPicImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
