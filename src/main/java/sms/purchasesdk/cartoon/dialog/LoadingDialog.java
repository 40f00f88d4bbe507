/*
 * Shows a non-cancelable dialog using android.R.style.Theme with no title bar and 80% window
 * opacity; its content is a centered spinner from LoadingView, rebuilt on every show(). dismiss()
 * closes the window only while its owner activity is the same object AppConfig.getContext()
 * returns; otherwise the call does nothing.
 */
package sms.purchasesdk.cartoon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import sms.purchasesdk.cartoon.util.AppConfig;

public class LoadingDialog extends Dialog{
	private LoadingView progressView;
	private LinearLayout contentLayout;
	private int dialogId;
	public LoadingDialog(Context context) {
		super(context, android.R.style.Theme);
		this.dialogId = 1003;
		// The context must be an Activity, or this cast throws ClassCastException.
		this.setOwnerActivity((Activity) context);
		// requestFeature must precede setting any content, which holds because setContentView runs
		// only in show().
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 0.8f;
		this.getWindow().setAttributes(lp);
	}
	
 
 
	private View createContentView() {
		contentLayout = new LinearLayout(AppConfig.getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(params);
		progressView = new LoadingView();
		contentLayout.addView(progressView.getView());
		return contentLayout;
	}
 	
	@Override
	public void dismiss() {
		if(this.getOwnerActivity() == AppConfig.getContext()) {
			super.dismiss();
		}
	}
	
	@Override
	public void show() {
		this.setContentView(createContentView());
		this.setCancelable(false);
		super.show();
		
	}
	
	

}
