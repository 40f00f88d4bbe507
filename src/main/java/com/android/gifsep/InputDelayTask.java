/*
 * Runs on a timer thread. Only if the text it was built with still equals the activity's lastText
 * does it send empty message 0 to uiHandler, so the handler's thread does the work.
 */
package com.android.gifsep;

import com.android.gifsep.util.Logger;

import java.util.TimerTask;

/** 输入状态变化进行延迟，无新输入时通知界面处理
 */
class InputDelayTask extends TimerTask {

	final MMSEditorActivity activity;
	private final String       CharSequence;

	InputDelayTask(MMSEditorActivity activity, String CharSequence) {
		this.activity = activity;
        this.CharSequence = CharSequence;
    }

    public void run() {
                if (CharSequence.equals(activity.lastText.toString())) {
            // 执行操作

            Logger.debug("TAG", "停止输入后3秒");
            activity.uiHandler.sendEmptyMessage(0);

        }
    }

}
