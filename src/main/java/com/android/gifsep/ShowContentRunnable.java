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
        // The loading dialog closes first, even when the content panel is already shown.
        activity.dismissLoadingDialog();

        // The slide-up animation plays only when the panel appears from GONE.
        if (activity.contentPanel.getVisibility() == View.GONE) {
            activity.contentPanel.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.upanim));
            activity.contentPanel.setVisibility(View.VISIBLE);
        }
        activity.hideKeyboard();

        // Only the done panel stays visible; progress and the three option panels are hidden.
        activity.progressPanel.setVisibility(View.GONE);
        activity.donePanel.setVisibility(View.VISIBLE);
        activity.panelA.setVisibility(View.GONE);
        activity.panelB.setVisibility(View.GONE);
        activity.panelC.setVisibility(View.GONE);

        activity.titleText.setText((new StringBuilder(
                "<\u4e3b\u9898:")).append(activity.buildSubjectText()).append(">").toString());
        activity.previewText.setMovementMethod(LinkMovementMethod.getInstance());
        // The movement method is set before the HTML text so its links can be clicked.
        activity.previewText.setText(Html.fromHtml(activity.buildTextFrameParam()));
        // Cleared last, after the screen is fully updated.
        activity.busy = false;
    }
}
