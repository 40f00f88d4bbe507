/*
 * Overlays a per-frame bitmap onto each source frame and shrinks every frame as JPEG under a byte
 * budget. It then encodes the frames into one GIF with a single fixed delay. Every list must be at
 * least as long as sourceFrames, since index i is read from each. Intermediate files are deleted
 * on both outcomes, and the callback runs on this worker thread.
 */
package com.android.gifsep.gifmerge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.gifsep.gifmerge.merge.gif.encoder.ImageMerger;
import com.android.gifsep.gifmerge.image.ImageScaler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

class MergeRunnable implements Runnable {
	final GifMerger merger;

	private final List<String> sourceFrames;
	private final List<String> framePaths;
	private final List<Float> rateW;
	private final List<Float> rateH;
	private final List<Float> targetWs;
	private final List<Float> originalWs;
	private final List<Float> targetHs;
	private final List<Float> originalHs;
	private final String output;
	private final int delay;
	private final GifMergeCallback l;

	MergeRunnable(GifMerger merger,List<String> sourceFrames,List<String> framePaths, List<Float> rateW,
			List<Float> rateH,List<Float> targetWs,List<Float> originalWs,List<Float> targetHs,List<Float> originalHs, String output, int delay,
			GifMergeCallback l) {
		this.merger = merger;
		this.sourceFrames = sourceFrames;
		this.framePaths = framePaths;
		this.rateW = rateW;
		this.rateH = rateH;
		this.targetWs = targetWs;
		this.originalWs = originalWs;
		this.targetHs = targetHs;
		this.originalHs = originalHs;
		this.output = output;
		this.delay = delay;

		this.l = l;
	}

	@Override
	public void run() {
		// This local array shadows the field: it holds each frame's final path, while
		// this.framePaths holds the overlay image paths.
		String[] framePaths = new String[sourceFrames.size()];
		try {

			for (int i = 0; i < sourceFrames.size(); i++) {
				File f = new File(this.framePaths.get(i));
				if (f.exists()) {
					Bitmap bitmap = BitmapFactory.decodeFile(this.framePaths
							.get(i));

					// Non-positive offsets are replaced by 1 in the caller's own list, because set
					// writes through.
					if (rateW.get(i) <= 0.0f ) {
						rateW.set(i,1.0f);
					}
					if (rateH.get(i) <= 0.0f ) {
						rateH.set(i,1.0f);
					}
					// The size is scaled by the target-to-original ratio, e.g. targetW 150 over
					// originalW 300 gives na = 225*150/300 = 112.5.
					float na = 225*targetWs.get(i) / originalWs.get(i);
					float nb = 282*targetHs.get(i) / originalHs.get(i);
					
					Bitmap ns = merger.scaleBitmap(bitmap, na, nb);
					
					if (bitmap != null) {
						bitmap.recycle();
					}

					framePaths[i] = ImageScaler.drawBitmapOnPng(sourceFrames.get(i),ns,
							rateW.get(i), rateH.get(i));
					if (ns != null) {
						bitmap.recycle();
					}
				} else {
					// Without an overlay file, the source frame is used as it is.
					framePaths[i] = sourceFrames.get(i);
				}
			}

			// 进行图片的压缩
			int svalve = 20 * 1024;
			// The per-frame cap is 20 KB, lowered to 200 KB divided by the frame count. For 25
			// frames that gives 204800/25 = 8192 bytes. With no frames, this division throws, and
			// the catch reports failure.
			int svalveAll = 200 * 1024;
			int avg = svalveAll / framePaths.length;
			if (avg <= svalve) {
				svalve = avg;
			}

			Bitmap bitmap = null;
			for (int i = 0; i < framePaths.length; i++) {
				bitmap = BitmapFactory.decodeFile(framePaths[i]);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				int quality = 100;

				// Quality drops by 2 from 100 until the bytes fit. The loop stops at quality 2
				// even if still over the cap, and that result is kept.
				while (baos.toByteArray().length > svalve) {
					baos.reset();
					quality -= 2;
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
					if (quality <= 2) {
						break;
					}
				}

				// Only frames that needed recompression are rewritten, holding JPEG bytes, e.g.
				// f1.png becomes f1zoom.png.
				if (quality != 100) {
					String zipPath = framePaths[i].replace(".png", "zoom.png");

					File f = new File(zipPath);

					FileOutputStream fos = new FileOutputStream(f);
					fos.write(baos.toByteArray());
					fos.flush();
					fos.close();

					framePaths[i] = zipPath;
				}
				bitmap.recycle();
			}

			// 清除之前的图片
			File out = new File(output);
			out.delete();

			ImageMerger.mergeWithDelay(framePaths, output, delay);

			// Each source frame's .png is renamed to _new.png and deleted; a path without .png is
			// deleted as given.
			for (int i = 0; i < sourceFrames.size(); i++) {
				String path = sourceFrames.get(i);
				if (path.contains(".png")) {
					path = path.replace(".png", "_new.png");
				}
				File f = new File(path);
				f.delete();

			}

			// The last-used path of every frame is removed, including source frames passed through
			// unchanged.
			for (int i = 0; i < framePaths.length; i++) {
				File f = new File(framePaths[i]);
				f.delete();
			}

			l.onMergeComplete(true, output);

		} catch (Exception e) {
			for (int i = 0; i < sourceFrames.size(); i++) {
				String path = sourceFrames.get(i);
				if (path.contains(".png")) {
					path = path.replace(".png", "_new.png");
				}
				File f = new File(path);
				f.delete();

			}

			// Entries for frames not yet reached are still null and are skipped.
			for (int i = 0; i < framePaths.length; i++) {
				if (framePaths[i] == null) {
					continue;
				}
				File f = new File(framePaths[i]);
				f.delete();
			}
			l.onMergeComplete(false, output);

			e.printStackTrace();
		}

	}
}
