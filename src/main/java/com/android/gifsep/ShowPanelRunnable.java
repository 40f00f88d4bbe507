/*
 * Opens the preview panel on the UI thread. It hides the loading dialog and slides dialogPopView
 * in with upanim only if it is GONE, then hides the keyboard and shows previewDialogView alone
 * among the four panels. It fills the subject and frame text and lists every frame through a new
 * FontGridAdapter.
 */
package com.android.gifsep;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.android.gifsep.sdk.R;

class ShowPanelRunnable implements Runnable {
	final MMSEditorActivityLong activity;

	ShowPanelRunnable(MMSEditorActivityLong paramMMSEditorActivityLong) {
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

		// LinkMovementMethod makes links in the HTML frame text clickable.
		this.activity.previewTextFrameText
				.setMovementMethod(LinkMovementMethod.getInstance());

		this.activity.previewTextFrameText.setText(Html
				.fromHtml(this.activity.buildFrameText()));
		this.activity.subjectAdapter = new FontGridAdapter(
				this.activity, this.activity.mmsItems,
				1, this.activity.textProperty,
				this.activity.frameItems);

		this.activity.previewListView
				.setAdapter(this.activity.subjectAdapter);
		// Each frame gets previewHeight plus a twentieth of it, so with previewHeight 400 and
		// three frames the list height is (400 + 20) * 3 = 1260.
		this.activity.previewListView
				.setLayoutParams(new RelativeLayout.LayoutParams(
						MMSEditorActivityLong.previewWidth,
						(MMSEditorActivityLong.previewHeight + MMSEditorActivityLong.previewHeight / 20)
								* this.activity.mmsItems.size()));

		this.activity.isSubjectOpen = false;
	}
}
