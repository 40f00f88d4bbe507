/*
 * Builds one full-size RelativeLayout with a default ProgressBar centered in it, once at
 * construction, and returns that same view from getView(). A view can have only one parent, so
 * each instance belongs in a single layout; LoadingDialog creates a new instance for each show.
 */
package sms.purchasesdk.cartoon.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import sms.purchasesdk.cartoon.util.AppConfig;

public class LoadingView {
	private View progressLayout;
	public LoadingView(){
		progressLayout = this.createProgressLayout();
	}
	private View createProgressLayout() {
		RelativeLayout progressLayout = new RelativeLayout(AppConfig.getContext());
		progressLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		ProgressBar progressBar = new ProgressBar(AppConfig.getContext());
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(layoutparams);
		progressLayout.addView(progressBar);
		return progressLayout;
	}
	public View getView(){
		return progressLayout;
	}

}
