package com.android.gifsep;

import android.graphics.Bitmap;

import com.android.gifsep.gifmerge.GifMerger;

import java.io.File;

/** Composes the editor's text bitmap into the background GIF; the result goes to gifMergeCallback. */
class GifPreviewRunnable implements Runnable {
    final MMSEditorActivity activity;
    private final File gifFile;
    private final Bitmap bitmap;
    private final float offsetX, offsetY, picHeight, picWidth, textHeight, textWidth;

    GifPreviewRunnable(MMSEditorActivity activity, File gifFile, Bitmap bitmap, float offsetX,
            float offsetY, float picHeight, float picWidth, float textHeight, float textWidth) {
        this.activity = activity;
        this.gifFile = gifFile;
        this.bitmap = bitmap;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.picHeight = picHeight;
        this.picWidth = picWidth;
        this.textHeight = textHeight;
        this.textWidth = textWidth;
    }

    @Override
    public void run() {
        GifMerger merger = new GifMerger(activity);
        // Set before startMerge, so the start and completion callbacks reach the activity.
        merger.setListener(activity.gifMergeCallback);
        // Heights come before widths, as in this class's constructor. Keep that order when
        // changing either call.
        merger.startMerge(gifFile.getAbsolutePath(), bitmap, offsetX, offsetY, Boolean.valueOf(false),
                picHeight, picWidth, textHeight, textWidth);
    }
}
