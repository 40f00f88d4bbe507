package com.android.gifsep;

import android.text.Editable;
import android.text.TextWatcher;

class DelayedTextWatcher implements TextWatcher {

	final MMSEditorActivity activity;

	DelayedTextWatcher(MMSEditorActivity activity) {
		this.activity = activity;
	}

	/**
	 * 当输入栏字符改变时触发此函数
	 * 
	 * @param s
	 *            改变后的内容
	 */
	public void afterTextChanged(Editable s) {
		if (s != null) {
			activity.currentText = s.toString();

			// Empty or unchanged text is ignored.
			if (activity.currentText != null
					&& !activity.currentText.equals(""))
				if (!activity.lastText
						.equals(activity.currentText)) {
					// A new value cancels and drops any pending timer before being passed to
					// setNowSendTxt.
					if (activity.inputTimer != null) {
						activity.inputTimer.cancel(); // 中断调度
						activity.inputTimer = null;
					}
					activity.lastText = activity.currentText;
					activity.setNowSendTxt(activity.lastText);
				}
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
