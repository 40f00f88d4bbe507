/*
 * Gathers the frame image path and text frame path of every item in mmsItems and passes them to
 * GifMerger. GifMerger writes go.gif inside the genGif subdirectory and reports to the activity's
 * gifMergeCallback. The six offset, scale and speed values given at construction are repeated once
 * per frame, so all eight lists have the same length as mmsItems; with three items, each list
 * holds three entries.
 */
package com.android.gifsep;

import com.android.gifsep.gifmerge.GifMerger;
import com.android.gifsep.gifmerge.GifMergeCallback;
import com.android.gifsep.util.StorageUtils;

import java.util.ArrayList;
import java.util.List;

class GifMergeRunnable implements Runnable {
	private final float frameOffsetX;
	private final float frameOffsetY;
	private final float frameScaleX;
	private final float frameScaleY;
	private final float frameSpeedX;
	private final float frameSpeedY;
	final MMSEditorActivityLong activity;

	GifMergeRunnable(MMSEditorActivityLong paramMMSEditorActivityLong,
			float paramFloat1, float paramFloat2, float paramFloat3,
			float paramFloat4, float paramFloat5, float paramFloat6) {
		this.activity = paramMMSEditorActivityLong;
		this.frameOffsetX = paramFloat1;
		this.frameOffsetY = paramFloat2;
		this.frameScaleX = paramFloat3;
		this.frameScaleY = paramFloat4;
		this.frameSpeedX = paramFloat5;
		this.frameSpeedY = paramFloat6;
	}

	public void run() {
		String str1 = StorageUtils.getSubDir(this.activity, "genGif");
		List<String> framePaths = new ArrayList<String>();
		List<String> textFrameUrls = new ArrayList<String>();
		List<Float> speedXList = new ArrayList<Float>();
		List<Float> speedYList = new ArrayList<Float>();
		List<Float> offsetXList = new ArrayList<Float>();
		List<Float> offsetYList = new ArrayList<Float>();
		List<Float> scaleXList = new ArrayList<Float>();
		List<Float> scaleYList = new ArrayList<Float>();
		for (int i = 0; i < this.activity.mmsItems.size(); i++) {
			framePaths.add(this.activity.mmsItems.get(i).framePath);

			textFrameUrls.add(this.activity.mmsItems.get(i).textFramePath);

			offsetXList.add(this.frameOffsetX);
			offsetYList.add(this.frameOffsetY);
			scaleXList.add(this.frameScaleX);
			scaleYList.add(this.frameScaleY);

			speedXList.add(this.frameSpeedX);
			speedYList.add(this.frameSpeedY);
		}
		// The file name is the same on every run, so each merge targets the same go.gif path.
		String str3 = str1 + "/" + "go.gif";
		GifMergeCallback callback = this.activity.gifMergeCallback;
		GifMerger merger = new GifMerger(this.activity);

		merger.mergeFrames(framePaths, textFrameUrls, offsetXList, offsetYList,
				scaleXList, scaleYList, speedXList, speedYList, 1000, str3,
				callback);

		// The static contentText is cleared once mergeFrames returns.
		MMSEditorActivityLong.contentText = "";
	}
}
