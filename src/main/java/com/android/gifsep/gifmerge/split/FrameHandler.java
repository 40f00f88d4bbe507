/*
 * Turns message 0 into a new frame-saving task on the splitter and message 1 into setting the
 * static finished flag.
 */
package com.android.gifsep.gifmerge.split;

import android.os.Handler;
import android.os.Message;

class FrameHandler extends Handler {
	final GifSplitter splitter;

	FrameHandler(GifSplitter splitter) {
		super();
		this.splitter = splitter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			splitter.new FrameSaveTask().execute();
			break;
		case 1:
			GifSplitter.finished = true;
			break;
		default:
			break;
		}
	}
}
