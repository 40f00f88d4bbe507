package com.android.zkyc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.android.zkyc.common.AppConfig;
import com.android.zkyc.loader.ReaderListener;
import com.android.zkyc.util.AppSession;
import com.android.zkyc.util.ImageLoader;

/**
 * The page mode (the roll view's counterpart): one page at a time, fitted to the view. A tap on
 * the left or right third turns the page (mirrored in left-hand mode), the middle toggles the
 * menus; the volume keys turn pages when that setting is on. Past the chapter's first or last
 * page it asks for the previous or next chapter; inside a preview limit it stays in the window.
 */
public class CartoonView extends View {

	private ReaderListener listener;
	private int currentPage;
	/** -1 went past the first page, 1 past the last, 0 none. */
	private int edge;
	private Bitmap pageBitmap;
	private int bitmapPage = -1;
	private final RectF dst = new RectF();

	public CartoonView(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
	}

	public void setListener(ReaderListener listener) {
		this.listener = listener;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Before the index is loaded (count 0) the page is stored unclamped and nothing is loaded.
	 * Otherwise the page is clamped, its load is requested and the listener is told (1101).
	 */
	public void setPage(int page) {
		int count = AppSession.getInstance().state.pageCount;
		if (count == 0) {
			currentPage = page;
			return;
		}
		currentPage = Math.max(0, Math.min(page, count - 1));
		AppSession.getInstance().state.requestPage = currentPage;
		AppSession.getInstance().state.requestLoad(true, null);
		if (listener != null) {
			listener.queryData(1101, currentPage);
		}
		invalidate();
	}

	private void turn(int delta) {
		int next = currentPage + delta;
		AppSession session = AppSession.getInstance();
		// Only the chapter's own ends mark an edge. Stopping at the preview window does not ask
		// for another chapter.
		if (next < 0 || next >= session.state.pageCount) {
			edge = delta;
		} else if (!session.isPageAllowed(next)) {
			// the preview limit: no page outside the window
			edge = 0;
		} else {
			edge = 0;
			setPage(next);
		}
	}

	/** After a touch: going past the chapter's first or last page asks for the neighbouring chapter. */
	public void checkChapterEdge() {
		if (listener != null && edge < 0) {
			listener.onUpChapter();
		} else if (listener != null && edge > 0) {
			listener.onDownChapter();
		}
		edge = 0;
	}

	public boolean onDown(MotionEvent e) {
		return true;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	public boolean onSingleTap(MotionEvent e) {
		// A tap exactly on a third line counts as a side tap. On the first line it turns back,
		// unless AppConfig.useHttps flips the sides.
		float third = getWidth() / 3f;
		if (e.getX() > third && e.getX() < third * 2) {
			if (listener != null) {
				listener.onTouchCenter();
			}
		} else {
			boolean right = e.getX() >= third * 2;
			// left-hand mode turns forward on the left side
			turn((right != AppConfig.useHttps) ? 1 : -1);
		}
		return true;
	}

	/** The volume keys turn pages when the volume-key setting is on. */
	public boolean handleKeyEvent(KeyEvent event) {
		// Both key down and key up are consumed, so the system volume does not change. The page
		// turns only on key up, so holding a key turns one page.
		if (!AppConfig.rawOutput || getVisibility() != VISIBLE) {
			return false;
		}
		int code = event.getKeyCode();
		if (code != KeyEvent.KEYCODE_VOLUME_DOWN && code != KeyEvent.KEYCODE_VOLUME_UP) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_UP) {
			turn(code == KeyEvent.KEYCODE_VOLUME_DOWN ? 1 : -1);
			checkChapterEdge();
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The bitmap is reloaded only when the page changed or it was not yet cached. Until then
		// drawing is retried every 200 ms.
		if (bitmapPage != currentPage || pageBitmap == null) {
			pageBitmap = ImageLoader.load(currentPage, false);
			bitmapPage = pageBitmap == null ? -1 : currentPage;
		}
		if (pageBitmap == null) {
			postInvalidateDelayed(200);
			return;
		}
		// Fit inside the view, centred. For example, a 1080x1920 view and an 800x1200 page give
		// scale 1.35, an image of 1080x1620 and 150 px above and below.
		float scale = Math.min(getWidth() / (float) pageBitmap.getWidth(), getHeight() / (float) pageBitmap.getHeight());
		float w = pageBitmap.getWidth() * scale, h = pageBitmap.getHeight() * scale;
		dst.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
		canvas.drawBitmap(pageBitmap, null, dst, null);
	}
}
