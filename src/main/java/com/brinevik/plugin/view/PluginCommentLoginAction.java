/*
 * The submit listener wraps this action in a login proxy. action starts the submit task with the
 * captured comment text, and actionBack closes the comment dialog when the result message is
 * exactly "cancel".
 */
package com.brinevik.plugin.view;

import android.text.TextUtils;

import com.brinevik.framwork.IAction;
import com.brinevik.framwork.ResponseBean;

class PluginCommentLoginAction implements IAction<Object, Object> {
	
	final PluginCommentSubmitClickListener submitter;
	private final String comment;
	
	PluginCommentLoginAction(PluginCommentSubmitClickListener submitter, String comment) {
		super();
		this.submitter = submitter;
		this.comment = comment;
	}

	@Override
	public int getActionId() {
		return 0;
	}

	@Override
	public void action(Object params) {
    	// Starts a new CommentSubmitTask on every call, so each run posts the comment again.
    	submitter.commentDialog.new CommentSubmitTask(comment).execute();
	}

	@Override
	public void actionBack(ResponseBean<Object> result) {
		// An empty or null message, or any other text, leaves the dialog open.
		if (!TextUtils.isEmpty(result.message)) {
			if (result.message.equals("cancel")) {
				submitter.commentDialog.dismiss();
			}
		}
	}
}
