package com.brinevik.framwork.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

/** The reader's page bar: while dragging, a small image of the page under the thumb is shown above it. */
public class PreviewSeekBar extends SeekBar {

	private boolean mTouchEnabled = true;
	private PopupWindow mPreview;
	private ImageView mPreviewImage;

	public PreviewSeekBar(Context context) {
		super(context);
	}

	public PreviewSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
	}

	/** Shows the page's image (none while the page is not loaded yet) above the bar. */
	public void setPreviewImageView(Bitmap bitmap, int page) {
		// With no image, or before the bar is attached to a window, any open preview is hidden
		// instead, since a popup needs a window token to show.
		if (bitmap == null || getWindowToken() == null) {
			if (mPreview != null) {
				mPreview.dismiss();
			}
			return;
		}
		if (mPreview == null) {
			mPreviewImage = new ImageView(getContext());
			mPreview = new PopupWindow(mPreviewImage, 120, 160);
		}
		mPreviewImage.setImageBitmap(bitmap);
		// The thumb's x in pixels: width 600 at page 50 of max 100 gives 300. A max of 0 or less
		// pins it to the left edge.
		int x = getMax() <= 0 ? 0 : getWidth() * page / getMax();
		if (mPreview.isShowing()) {
			// The 120x160 popup is centred on x (x - 60) and lifted its own height above the bar's
			// top.
			mPreview.update(this, x - 60, -getHeight() - 160, 120, 160);
		} else {
			mPreview.showAsDropDown(this, x - 60, -getHeight() - 160, Gravity.NO_GRAVITY);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With touch off, the gesture is not consumed and progress never changes.
		if (!mTouchEnabled) {
			return false;
		}
		// Lifting or cancelling the drag closes the preview.
		if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				&& mPreview != null) {
			mPreview.dismiss();
		}
		return super.onTouchEvent(event);
	}
}
