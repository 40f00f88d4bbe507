/*
 * Encodes the overlaid frames into outputPath with the split delays and deletes the frame files.
 * It then posts success (5) or failure (4) judged only by whether the output file exists.
 */
package com.android.gifsep.gifmerge;

import com.android.gifsep.gifmerge.merge.gif.encoder.ImageMerger;
import com.android.gifsep.util.Logger;

import java.io.File;

class JavaMergeThread extends Thread {
	final GifMerger merger;

	JavaMergeThread(GifMerger merger) {
		this.merger = merger;
	}

	@Override
	public void run() {
		long js = System.currentTimeMillis();
		ImageMerger.merge(merger.newFramePaths, merger.outputPath,merger.delays);
		// The frames are deleted before the outcome is known, so they are gone on failure as well.
		GifMerger.deleteFrameFiles(merger, merger.newFramePaths);
		if (new File(merger.outputPath).exists()) {
			// merge succeeded
			merger.handler.sendEmptyMessage(5);
		} else {
			// merge failed
			merger.handler.sendEmptyMessage(4);
		}

		Logger.debug("System.out", "java合成图片运行时间： "
				+ (System.currentTimeMillis() - js) + "ms");
	}
}
