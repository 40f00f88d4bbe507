/*
 * Dialog base that opens in a custom style with a light dim behind it. When shown, it sits at the
 * bottom of the screen at full width and only as tall as its content.
 */
package com.melvenia.loginlib.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.melvenia.loginlib.R;
import com.melvenia.loginsdk.util.Utils;

public class BaseDialog extends CustomDialog {

	public BaseDialog(Context context) {
		super(Utils.getRootContext(context), R.style.dm_CustomDialog);
		getWindow().getAttributes().dimAmount = 0.4f;
	}

	@Override
	public void show() {
		getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		this.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		super.show();
	}

}
