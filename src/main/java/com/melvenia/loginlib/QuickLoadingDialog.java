/*
 * Wraps an Android Dialog that uses the dm_ContentOverlay style and shows the dm_dialog_loading
 * layout. The dialog is built in the constructor, and show and dismiss pass straight through to
 * it.
 */
package com.melvenia.loginlib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

public class QuickLoadingDialog {

	private Context mContext;
	private Dialog dialog;

	View.OnClickListener cancleCLickListener;

	public QuickLoadingDialog(Context context,
			View.OnClickListener cancleCLickListener) {
		super();
		this.mContext = context;
		this.cancleCLickListener = cancleCLickListener;
		initView();

	}

	private void initView() {
		dialog = new Dialog(mContext,R.style.dm_ContentOverlay);
		View root = LinearLayout.inflate(mContext,
				R.layout.dm_dialog_loading, null);
		setOnKeyListener();

		dialog.setContentView(root);
	}

	private void setOnKeyListener() {
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Every key event, down and up, fires the cancel listener with a null view, so one
				// press can fire it twice; returning false lets the dialog still handle the key
				// itself.
				cancleCLickListener.onClick(null);

				return false;
			}
		});
	}

	public void show() {
		if (dialog != null)
			dialog.show();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
