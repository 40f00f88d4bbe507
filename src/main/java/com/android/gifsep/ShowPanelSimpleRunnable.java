/*
 * Does the same preview panel steps as ShowPanelRunnable without rebuilding the frame list. It
 * hides the loading dialog, slides dialogPopView in only when it is GONE (8), hides the keyboard
 * and shows previewDialogView alone. It then sets the subject line and the HTML frame text with
 * clickable links and sets isSubjectOpen to false.
 */
package com.android.gifsep;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.animation.AnimationUtils;

import com.android.gifsep.sdk.R;

class ShowPanelSimpleRunnable implements Runnable {
	final MMSEditorActivityLong activity;

	ShowPanelSimpleRunnable(MMSEditorActivityLong paramMMSEditorActivityLong) {
		this.activity = paramMMSEditorActivityLong;
	}

	public void run() {
		this.activity.hideLoadingDialog();
		if (this.activity.dialogPopView.getVisibility() == 8) {
			this.activity.dialogPopView.startAnimation(AnimationUtils
					.loadAnimation(this.activity, R.anim.upanim));

			this.activity.dialogPopView.setVisibility(0);
		}

		this.activity.hideKeyboard();

		this.activity.previewDialogView.setVisibility(0);
		this.activity.subjectDialogView.setVisibility(8);
		this.activity.textFrameDialogView.setVisibility(8);
		this.activity.typefaceDialogView.setVisibility(8);

		this.activity.previewSubjectText.setText("<主题:"
				+ this.activity.getSubjectOrDefault() + ">");

		this.activity.previewTextFrameText
				.setMovementMethod(LinkMovementMethod.getInstance());

		this.activity.previewTextFrameText.setText(Html
				.fromHtml(this.activity.buildFrameText()));

		this.activity.isSubjectOpen = false;
	}
}
