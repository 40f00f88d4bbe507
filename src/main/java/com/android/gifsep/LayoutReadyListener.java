/*
 * One-shot layout callback. Once the GIF background view has been laid out, it unregisters itself,
 * applies the text property using that view's width and height, and then lays out the other views.
 */
package com.android.gifsep;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MMSEditorActivity activity;

    LayoutReadyListener(MMSEditorActivity mmseditoractivity) {
        activity = mmseditoractivity;
    }

    @Override
    public void onGlobalLayout() {
        activity.contentBgGifView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.applyTextProperty(activity.textProperty, activity.contentBgGifView.getWidth(), activity.contentBgGifView.getHeight());
        activity.layoutViews();
    }
}
