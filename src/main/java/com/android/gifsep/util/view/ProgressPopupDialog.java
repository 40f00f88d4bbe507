/*
 * Full-screen-styled progress dialog with a message, a percent label, a progress bar and an
 * animated icon, all inflated in the constructor. show posts a LoadingAnimationTask to the icon,
 * so the looping animation starts once the icon is attached. Callers then push progress through
 * setProgress and can switch the message with showSendingMessage.
 */
package com.android.gifsep.util.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.gifsep.sdk.R;

public class ProgressPopupDialog extends Dialog {
	private ImageView progressIcon;
	private AnimationDrawable animation;
	private View contentView;
	private LayoutInflater inflater;
	private TextView messageView;
	private ProgressBar progressBar;
	private TextView progressText;

	public ProgressPopupDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		
		initView(context);
	}
	
	@Override
	public void show() {
		super.show();
		progressIcon.post(new LoadingAnimationTask(this));
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	private void initView(Context context) {
		inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.dialog_loading_send, null);
		messageView = (TextView) contentView.findViewById(R.id.progress_message);
		progressText = (TextView) contentView.findViewById(R.id.progress_text);
		progressIcon = (ImageView)contentView.findViewById(R.id.iv_dialog_loading);
		progressBar = (ProgressBar)contentView.findViewById(R.id.progress_send);
		setContentView(contentView);
	}
	
	public View getContentView() {
		return contentView;
	}
	
	public void setProgress(int progress) {
		// Skipped if the layout lacks either view. The label shows the raw value, e.g. 42 gives
		// "42%", while the bar keeps to its own range.
		if (progressBar != null && progressText != null) {
			progressBar.setProgress(progress);
			progressText.setText(progress + "%");
		}
	}
	
	public void showSendingMessage() {
		if (messageView != null) {
			messageView.setText("发送中...");
		}
	}
	
	final void startAnimation(int res) {
		progressIcon.setImageResource(res);
		// The resource must be an animation-list for this cast; one-shot off makes it loop, and
		// setVisible(true, true) restarts it from the first frame.
		animation = (AnimationDrawable)progressIcon.getDrawable();
		animation.setOneShot(false);
		animation.setVisible(true, true);
		animation.start();
	}
	
	private void stopAnimation() {
		animation.stop();
	}

	
	
}
