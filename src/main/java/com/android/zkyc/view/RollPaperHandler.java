/*
 * Maps each message code sent by the view to one listener call, on this handler's looper thread:
 * two page queries with the page index taken from arg1, up or down chapter moves that first set
 * Logger.chapterDirection, and a centre tap.
 */
package com.android.zkyc.view;

import android.os.Handler;
import android.os.Message;

import com.android.zkyc.util.Logger;

class RollPaperHandler extends Handler {
	final RollPaperView rollView;

	RollPaperHandler(RollPaperView rollPaperView) {
		rollView = rollPaperView;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 55555:
			rollView.listener.queryData(1102, msg.arg1);
			break;
		case 11111:
			rollView.listener.queryData(1101, msg.arg1);
			break;
		case 22222:
			Logger.chapterDirection = 1;
			rollView.listener.onUpChapter();
			break;
		case 33333:
			Logger.chapterDirection = 2;
			rollView.listener.onDownChapter();
			break;
		case 44444:
			rollView.listener.onTouchCenter();
			break;
		default:
			break;
		}
	}
}
