package com.brinevik.framwork.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** A seek bar standing upright (the reader's brightness bar): the top is the maximum. */
public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the progress and redraws the turned bar. */
	public void setProsize(int progress) {
		setProgress(progress);
		// Running onSizeChanged again makes the parent place the thumb for the new progress.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The parent lays itself out horizontally, so the sizes are handed over with width and
		// height swapped.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent measures with the specs swapped, and the result is turned back upright.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		// Rotating by -90 and shifting by the height draws the horizontal bar upright, with its
		// start at the bottom.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// y 0 is the top, so the top is the maximum. Height 400, max 100 and y 100 give 75.
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;
		default:
			break;
		}
		return true;
	}
}
