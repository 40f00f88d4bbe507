/*
 * Shows the preview panel. It closes the loading dialog, slides the dialog popup up if it was
 * hidden and hides the keyboard. It then makes the preview the only visible panel, fills it with
 * the subject and the HTML text frame, and clears previewStarted.
 */
package com.android.gifsep;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.android.gifsep.sdk.R;

class ShowContentRunnable implements Runnable {
    final MMSEditorActivity activity;

    ShowContentRunnable(MMSEditorActivity mmseditoractivity) {
        this.activity = mmseditoractivity;
    }

    @Override
    public void run() {
        activity.dismissLoadingDialog();

        // The animation runs only when the popup was gone, so a popup already on screen is not
        // animated again.
        if (activity.dialogPop.getVisibility() == View.GONE) {
            activity.dialogPop.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.upanim));
            activity.dialogPop.setVisibility(View.VISIBLE);
        }
        activity.hideKeyboard();

        activity.dialogFace.setVisibility(View.GONE);
        activity.dialogPreview.setVisibility(View.VISIBLE);
        activity.dialogSubject.setVisibility(View.GONE);
        activity.dialogTextFrameView.setVisibility(View.GONE);
        activity.dialogTypeface.setVisibility(View.GONE);

        activity.previewSubject.setText((new StringBuilder(
                "<\u4e3b\u9898:")).append(activity.getSubjectText()).append(">").toString());
        // LinkMovementMethod makes links in the HTML frame respond to taps.
        activity.previewTextFrame.setMovementMethod(LinkMovementMethod.getInstance());
        activity.previewTextFrame.setText(Html.fromHtml(activity.buildTextFrameParam()));
        activity.previewStarted = false;
    }
}
