/*
 * Checks the typed comment. If it is non-empty, the text goes into a PluginCommentLoginAction,
 * which is handed to a login proxy created for the dialog's activity; the proxy's action call
 * drives the submit.
 */
package com.brinevik.plugin.view;

import android.text.TextUtils;
import android.view.View;

import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginActionProxyFactory;
import com.brinevik.android.R;
import com.brinevik.android.utils.ToastUtil;

class PluginCommentSubmitClickListener implements View.OnClickListener {
	
	final PluginCommentDialog commentDialog;
	
	PluginCommentSubmitClickListener(PluginCommentDialog dialog) {
		super();
		commentDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String comment = commentDialog.mCommentEditText.getText().toString();
		// The text is read once, here, so later edits do not change what gets posted.
		if (!TextUtils.isEmpty(comment)) {
    		PluginCommentLoginAction loginAction = new PluginCommentLoginAction(this, comment);
    		LoginActionProxyFactory.createLoginAction(commentDialog.mActivity, null, loginAction)
    				.action(ViewActionParam.getInstance(null, false));
		} else {
			// Empty input never reaches the proxy; the user only sees a toast.
			ToastUtil.displayToast(R.string.plugin_comment_no_input);
		}
	}
}
