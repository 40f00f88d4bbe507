/*
 * Replaces the exit-confirmation dialog with a comment dialog for the same activity, channel and
 * opus. The confirm dialog's callback listener is handed over to the new dialog.
 */
package com.brinevik.plugin.view;

import android.view.View;

class CommentClickListener implements View.OnClickListener {

	final PluginConfirmToExitDialog confirmDialog;
	
	CommentClickListener(PluginConfirmToExitDialog dialog) {
		super();
		confirmDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		confirmDialog.dismiss();
		PluginCommentDialog dialog = new PluginCommentDialog(confirmDialog.mActivity,
				confirmDialog.mChannelId, confirmDialog.mOpusId);
		dialog.setOnPluginExitDialogCallbackListener(confirmDialog.mListener);
		dialog.show();
	}
}
