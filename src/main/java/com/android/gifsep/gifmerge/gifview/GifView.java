package com.android.gifsep.gifmerge.gifview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.gifsep.gifmerge.split.GifDecoder;

import java.io.InputStream;

/**
 * 播放GIF的ImageView：解码后按帧间隔循环显示；无法解码时按普通图片显示
 */
public class GifView extends ImageView implements GifDecodeListener {
	Context context;
	Uri imageUri;
	Bitmap frameBitmap;
	View frameView;
	private GifDecoder decoder;
	private final GifViewHandler handler = new GifViewHandler(this);
	private int frameIndex;
	private boolean animating;
	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			showNextFrame();
		}
	};

	public GifView(Context context) {
		super(context);
		this.context = context;
		this.frameView = this;
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.frameView = this;
	}

	public Uri getGifUri() {
		return imageUri;
	}

	public void setGifUri(Context context, Uri uri) {
		this.context = context;
		this.imageUri = uri;
		// Stops the old frame loop before a new decoder replaces it.
		stopAnimation();
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			decoder = new GifDecoder(this);
			decoder.setInputStream(in);
			decoder.start();
		} catch (Exception e) {
			// Opening the URI or starting the decoder threw, so the image loads as a plain
			// picture.
			loadUri(context, uri);
		}
	}

	public void setGifResource(int resId) {
		stopAnimation();
		// Cleared so that a failed decode here does not trigger the plain URI load.
		imageUri = null;
		try {
			decoder = new GifDecoder(this);
			decoder.setInputStream(getResources().openRawResource(resId));
			decoder.start();
		} catch (Exception e) {
			setImageResource(resId);
		}
	}

	/** 按普通图片加载 */
	public void loadUri(Context context, Uri uri) {
		this.context = context;
		this.imageUri = uri;
		handler.sendEmptyMessage(2);
	}

	public void stopAnimation() {
		animating = false;
		removeCallbacks(nextFrame);
	}

	@Override
	public void onDecodeStatus(boolean isDecoded, int frameCount) {
		if (isDecoded && frameCount > 0) {
			// The caller's thread is kept. The posted step drops the result when that thread is no
			// longer the current decoder, e.g. after a newer setGifUri.
			final Object source = Thread.currentThread();
			post(new Runnable() {
				@Override
				public void run() {
					if (decoder != source) {
						return;
					}
					// Removes any pending frame so two loops never run at once.
					removeCallbacks(nextFrame);
					frameIndex = 0;
					animating = true;
					showNextFrame();
				}
			});
		} else if (imageUri != null) {
			handler.sendEmptyMessage(2);
		}
	}

	private void showNextFrame() {
		// A local copy, since decoder can be replaced while this runs.
		GifDecoder d = decoder;
		if (!animating || d == null || d.getFrameCount() == 0) {
			return;
		}
		// Wraps the index: with 3 frames it shows 0, 1, 2, 0, and so on.
		frameIndex = frameIndex % d.getFrameCount();
		frameBitmap = d.getFrame(frameIndex);
		handler.sendEmptyMessage(1);
		int delay = d.getFrameDelays()[frameIndex];
		frameIndex++;
		if (d.getFrameCount() > 1) {
			// A zero or negative delay plays at 100 ms. A single frame is shown once, with no
			// loop.
			postDelayed(nextFrame, delay > 0 ? delay : 100);
		}
	}

	/** 当前帧无法直接显示时重绘 */
	void redrawFrame() {
		// A recycled bitmap cannot be drawn, so it is skipped.
		if (frameBitmap != null && !frameBitmap.isRecycled()) {
			setImageDrawable(new BitmapDrawable(getResources(), frameBitmap));
		}
	}
}
