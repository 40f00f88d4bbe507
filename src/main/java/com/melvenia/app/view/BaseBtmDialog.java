/*
 * Builds a bottom-anchored dialog: the constructor applies the CustomDialog theme to the root
 * context and a 0.6 dim, and show() runs createImpl first, then replaces its 80% width with full
 * width at the bottom.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;

import com.brinevik.android.R;
import com.brinevik.android.utils.AppUtil;

public class BaseBtmDialog extends CustomBtmDialog{

	public BaseBtmDialog(Context context) {
		super(AppUtil.getRootContext(context), R.style.CustomDialog);
		getWindow().getAttributes().dimAmount = 0.6f;
	}
    
    @Override
    public void show() {
    	createImpl();
    	getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    	setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	super.show();
    }
}
