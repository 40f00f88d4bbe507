/*
 * Reads the delays and frame paths from the splitter and draws the scaled overlay onto every frame
 * at scaleX/scaleY, storing the results in newFramePaths. Each original frame is deleted right
 * after its copy is drawn, and then code 8 is posted so the handler starts the encoder.
 */
package com.android.gifsep.gifmerge;

import com.android.gifsep.gifmerge.image.ImageScaler;
import com.android.gifsep.util.Logger;

import java.io.File;

class SplitThread extends Thread {
	final GifMerger merger;

	SplitThread(GifMerger merger) {
		this.merger = merger;
	}

	@Override
	public void run() {
		// 遍历gif分解后的图片，进行图层覆盖，完成后保存到指定路径
		long st = System.currentTimeMillis();

		// These must be read after the split has succeeded, which is why this thread is started
		// only from the split success message.
		merger.delays = merger.splitter.getFrameDelays();
		merger.framePaths = merger.splitter.getFramePaths();
		merger.newFramePaths = new String[merger.framePaths.size()];

		for (int i = 0; i < merger.framePaths.size(); i++) {

			Logger.debug("System.out", "旧图片：" + i + " " + merger.framePaths.get(i));
			merger.newFramePaths[i]=ImageScaler.drawBitmapOnPng(merger.framePaths.get(i),
					merger.scaledBitmap, merger.scaleX, merger.scaleY);
			
			// 删除原始帧
			String path = merger.framePaths.get(i);
			if(path!=null){
				File f = new File(path);
				if(f.exists()){
					f.delete();
				}
			}
		}
		Logger.debug("System.out", "绘制分解后的图片时间： "
				+ (System.currentTimeMillis() - st) + "ms");
		// start merging
		merger.handler.sendEmptyMessage(8);
	}
}
