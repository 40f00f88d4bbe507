package com.brinevik.framwork;

import android.os.Handler;
import android.os.Message;

/** Hands a logic result back on the thread that built the logic. */
public class LogicHandler extends Handler {

	private BaseLogic logic;

	public LogicHandler(BaseLogic logic) {
		this.logic = logic;
	}

	@Override
	public void handleMessage(Message msg) {
		// callBack is read on each message, so setting or clearing it later takes effect. msg.what
		// is the action id.
		if (logic.callBack != null) {
			logic.callBack.responseAction(msg.what, (ResponseBean) msg.obj);
		}
	}
}
