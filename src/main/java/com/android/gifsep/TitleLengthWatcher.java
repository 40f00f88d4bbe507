/*
 * Caps the subject field at 12 characters. After any change it cuts longer text back, keeps the
 * cursor in range and warns with a short toast.
 */
package com.android.gifsep;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.Toast;

class TitleLengthWatcher implements TextWatcher {
	final MMSEditorActivity activity;

	TitleLengthWatcher(MMSEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable paramEditable) {
	}

	@Override
	public void beforeTextChanged(CharSequence str, int paramInt1,
			int paramInt2, int paramInt3) {
	}

	@Override
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
		// Reads the field itself rather than the callback arguments, so the check sees the whole
		// current text.
		Editable editable = activity.subjectEdit.getText();
		int len = editable.length();

		if (len > 12) {
			int selEndIndex = Selection.getSelectionEnd(editable);
			String str = editable.toString();
			// 截取新字符串
			String newStr = str.substring(0, 12);
			// setText runs this watcher again, but the text is then 12 long and this branch is
			// skipped.
			activity.subjectEdit.setText(newStr);
			editable = activity.subjectEdit.getText();
			// 新字符串的长度
			int newLen = editable.length();
			// 旧光标位置超过字符串长度
			if (selEndIndex > newLen) {
				// With pasted text of 15 characters and the cursor at 15, the cursor moves to 12.
				selEndIndex = editable.length();
			}
			// 设置新光标所在的位置
			Selection.setSelection(editable, selEndIndex);
			Toast.makeText(activity, "主题最多12个字符！", Toast.LENGTH_SHORT).show();
		}
	}
}
