/*
 * Full-screen-styled waiting dialog with a message line and an animated icon, both inflated in the
 * constructor so setMessage works before show. show posts a WaitAnimationTask to the icon, which
 * then calls startAnimation with the loading drawable.
 */
package com.android.gifsep.util.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.gifsep.sdk.R;

public class LoadingDialog extends Dialog {
	private ImageView icon;
	private AnimationDrawable animation;
	private View contentView;
	private LayoutInflater inflater;
	private TextView messageView;

	public LoadingDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		
		initView(context);
	}
	
	public void setMessage(String message) {
		messageView.setText(message);
	}
	
	@Override
	public void show() {
		super.show();
		// View.post runs the task on the UI thread once the icon is attached, so the animation
		// starts only after the dialog is showing.
		icon.post(new WaitAnimationTask(this));
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	private void initView(Context context) {
		inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.cm_dialog_loading_wait, null);
		messageView = (TextView) contentView.findViewById(R.id.cm_dialog_text);
		icon = (ImageView)contentView.findViewById(R.id.cm_iv_dialog_loading);
		setContentView(contentView);
	}
	
	void startAnimation(int res) {
		icon.setImageResource(res);
		// The resource must be an animation-list or this cast fails; setVisible(true, true)
		// restarts it from its first frame.
		animation = (AnimationDrawable)icon.getDrawable();
		animation.setOneShot(false);
		animation.setVisible(true, true);
		animation.start();
	}
	
	private void stopAnimation() {
		animation.stop();
	}

	
	
}
