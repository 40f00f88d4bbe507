/*
 * Click handler that only dismisses the comment dialog; nothing is submitted.
 */
package com.brinevik.plugin.view;

import android.view.View;

class PluginCommentCancelClickListener implements View.OnClickListener {

	final PluginCommentDialog commentDialog;
	
	PluginCommentCancelClickListener(PluginCommentDialog dialog) {
		super();
		commentDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		commentDialog.dismiss();
	}
}
