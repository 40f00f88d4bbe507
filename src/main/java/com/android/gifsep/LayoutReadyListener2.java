/*
 * Runs once after the preview image has been laid out. It removes itself first, then passes the
 * measured width and height to applyTextProperty. Before layout, these sizes would still be zero.
 */
package com.android.gifsep;

import android.view.ViewTreeObserver;

class LayoutReadyListener2 implements ViewTreeObserver.OnGlobalLayoutListener
{
    final MMSEditorActivityLong activity;
    
    LayoutReadyListener2(MMSEditorActivityLong activity)
    {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.previewImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.applyTextProperty(activity.textProperty, activity.previewImage.getWidth(), activity.previewImage.getHeight());
    }
}
