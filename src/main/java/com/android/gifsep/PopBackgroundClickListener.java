package com.android.gifsep;

import android.view.View;

/** The dimmed background behind the multi-frame editor's panel: a tap closes the panel as back does. */
class PopBackgroundClickListener implements View.OnClickListener {
    final MMSEditorActivityLong activity;

    PopBackgroundClickListener(MMSEditorActivityLong activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A tap takes the same path as the back key, so both close the panel alike.
        activity.handleBackPress();
    }
}
