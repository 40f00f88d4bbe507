/*
 * Caps the comment box at 140 characters: right after each edit, the overflow is deleted and a
 * toast is shown.
 */
package com.brinevik.plugin.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.brinevik.android.utils.ToastUtil;

class PluginCommentTextWatcher implements TextWatcher {

	final PluginCommentDialog commentDialog;
	
	PluginCommentTextWatcher(PluginCommentDialog dialog) {
		super();
		commentDialog = dialog;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The selection is read before the delete, so the removed range is measured from the
        // cursor at edit time.
        int selection0 = commentDialog.mCommentEditText.getSelectionStart();
        int selection1 = commentDialog.mCommentEditText.getSelectionEnd();
        if (editable.length() > 140) {
            ToastUtil.displayToast("\u5df2\u8d85\u8fc7\u6700\u5927\u5b57\u6570\uff0c\u4e0d\u80fd\u518d\u8f93\u5165");
            // 当字数超过时，返回将输入框里多余的字符删掉
            int curSel = selection0 - 1;
            editable.delete(curSel, selection1);
            commentDialog.mCommentEditText.setTextKeepState(editable);
        }
    }
}
