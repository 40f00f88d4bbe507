/*
 * Runs the merge pipeline as a message-driven state machine on the handler's thread: each case
 * does one step and posts the next code.
 */
package com.android.gifsep.gifmerge;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.android.gifsep.util.Logger;

class MergeHandler extends Handler {
	final GifMerger merger;

	MergeHandler(GifMerger merger) {
		super();
		this.merger = merger;
	}

	@Override
	public void handleMessage(Message msg) {
		// A successful run goes 6, 9, 1, 7, 8, 5, 10, 11. Any failure code posts 10 then 11, and
		// the listener is called in between with false.
		switch (msg.what) {
		case 9: // show progress
			// The dialog is created even when it is not shown, so case 10 always has something to
			// dismiss.
			merger.progressDialog = new ProgressDialog(merger.context);
			merger.progressDialog.setMessage("图片合成中，请稍后...");
			if (merger.showProgress) {
				merger.progressDialog.show();
			}
			break;

		// In the same queue, 11 always follows 10, so the dialog is dismissed before reset drops
		// it.
		case 11: // finish
			// 释放所有资源
			merger.reset();
			break;
		case 10: // hide progress
			if (merger.progressDialog != null) {
				merger.progressDialog.dismiss();
			}
			merger.endTime = System.currentTimeMillis();
			Logger.debug("System.out",
					"程序总计共计耗时： " + (merger.endTime - merger.startTime) + "ms");
			break;

		case GifMerger.MSG_DRAW_START:
			merger.startDrawFrames();

			break;
		case 8: // merge start

			merger.startJavaMerge();

			break;

		case 5: // merge succeeded
			merger.handler.sendEmptyMessage(10);
			Logger.debug("System.out", "图片合成成功!");
			if (merger.listener != null) {
				// This is called directly before 11 is queued, so the listener still sees
				// outputPath before reset nulls it.
				merger.listener.onMergeComplete(true, merger.outputPath);
			}
			merger.handler.sendEmptyMessage(11);
			break;

		case 4: // merge failed
			merger.handler.sendEmptyMessage(10);
			Logger.debug("System.out", "处理失败，原因：合成失败!");
			if (merger.listener != null) {
				merger.listener.onMergeComplete(false, merger.outputPath);
			}
			merger.handler.sendEmptyMessage(11);
			break;

		case 0: // split failed
			merger.handler.sendEmptyMessage(10);
			Logger.debug("System.out", "处理失败，原因：分解失败!");
			if (merger.listener != null) {
				merger.listener.onMergeComplete(false, merger.outputPath);
			}
			merger.handler.sendEmptyMessage(11);
			break;

		case 1: // split succeeded
			Logger.debug("System.out", "图片分解成功!");

			merger.handler.sendEmptyMessage(GifMerger.MSG_DRAW_START);
			break;

		case 6: // prepare
			if (merger.listener != null) {
				merger.listener.onMergeStart();
			}
			// Code 9 is only queued here; splitGif runs first within this case, so the dialog is
			// created after splitting has begun.
			merger.handler.sendEmptyMessage(9);
			// 处理gif图片的分解与原始图片的合成
			merger.splitGif();
			break;

		case 3: // frames drawn
			Logger.debug("System.out", "图片绘制成功!");

			merger.handler.sendEmptyMessage(8);
			break;

		case 2: // split aborted

			merger.handler.sendEmptyMessage(10);
			Logger.debug("System.out", "处理失败，原因：分解失败!");
			if (merger.listener != null) {
				merger.listener.onMergeComplete(false, merger.outputPath);
			}
			merger.handler.sendEmptyMessage(11);
			break;

		default:
			break;
		}

	}
}
