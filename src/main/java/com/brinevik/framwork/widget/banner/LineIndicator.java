package com.brinevik.framwork.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A thin bar under the banner: one slider segment per item, the current one drawn. */
public class LineIndicator extends View {

	private final Paint mPaint = new Paint();
	private int mTotal = 0;
	private int mCurrent = 0;

	public LineIndicator(Context context) {
		this(context, null);
	}

	public LineIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xffffffff);
	}

	public void setSliderColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	public void setTotalItems(int total) {
		mTotal = total;
		// A new total moves the slider back to the first item.
		mCurrent = 0;
		invalidate();
	}

	public void setCurrentItem(int current) {
		mCurrent = current;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no items nothing is drawn, which also keeps the division below away from zero.
		if (mTotal <= 0) {
			return;
		}
		// Each item gets an equal share: width 300 and 3 items make the second segment span 100 to
		// 200.
		float w = getWidth() / (float) mTotal;
		canvas.drawRect(w * mCurrent, 0, w * (mCurrent + 1), getHeight(), mPaint);
	}
}
