/*
 * Timer task that stores the text it was created with in textValue3. When that text equals
 * textValue2, it sends the empty message 0 to uiHandler.
 */
package com.android.gifsep;

import com.android.gifsep.util.Logger;

import java.util.TimerTask;

class InputIdleTask extends TimerTask {
	private final String inputText;
	final MMSEditorActivityLong activity;

	InputIdleTask(MMSEditorActivityLong paramMMSEditorActivityLong,
			String paramString) {
		this.activity = paramMMSEditorActivityLong;
		this.inputText = paramString;
	}

	public void run() {
		this.activity.textValue3 = this.inputText;
		// the text has not changed since this task was scheduled
		if (this.activity.textValue3.equals(this.activity.textValue2)) {
			Logger.debug("TAG", "停止输入后3秒");
			this.activity.uiHandler.sendEmptyMessage(0);
		}
	}
}
