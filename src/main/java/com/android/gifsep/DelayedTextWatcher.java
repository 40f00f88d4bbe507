/*
 * Reacts only to edits that leave a non-empty text differing from the activity's lastText. It then
 * drops the activity's hideTimer, records the text as lastText and hands it to access$5200.
 */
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
			String currentText = s.toString();

			// Text equal to lastText leaves the timer and state untouched, so repeated callbacks
			// for one value do nothing.
			if (currentText != null
					&& !currentText.equals(""))
				if (!currentText.equals(activity.lastText.toString())) {
					if (activity.hideTimer != null) {
						activity.hideTimer.cancel(); // 中断调度
						activity.hideTimer = null;
					}
					// Once lastText changes, any InputDelayTask built with older text finds no
					// match and sends nothing.
					activity.lastText = currentText;
					MMSEditorActivity.access$5200(activity, currentText);
				}
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
