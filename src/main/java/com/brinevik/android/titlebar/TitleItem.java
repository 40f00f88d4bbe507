package com.brinevik.android.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One item of the title bar: builds its view lazily and carries its size, padding, margin,
 * background and click listener. GAP separates the left items from the right ones.
 */
public abstract class TitleItem<V extends View> {

	public static final TitleItem<View> GAP = new BlankTitleItem();
	public static final TitleItem<View> IGNORE = new EmptyTitleItem();

	protected Context mContext;
	private V mView;
	/**
	 * The defaults are WRAP_CONTENT (-2) wide and MATCH_PARENT (-1) high.
	 */
	private float mWidth = -2F, mHeight = -1F;

	public TitleItem() {
	}

	public TitleItem(Context context, float width, float height) {
		mContext = context;
		mWidth = width;
		mHeight = height;
	}

	protected abstract V instantiateItem(Context context);

	public V getView() {
		// Without a context (no-arg constructor) there is never a view, and every setter does
		// nothing.
		if (mView == null && mContext != null) {
			mView = instantiateItem(mContext);
			if (mView != null) {
				// LinearLayout params, so margins only take effect inside a LinearLayout.
				mView.setLayoutParams(new LinearLayout.LayoutParams(toPx(mWidth), toPx(mHeight)));
			}
		}
		return mView;
	}

	/** Negative sizes are the LayoutParams constants, others are dp. */
	protected int toPx(float v) {
		if (v < 0) {
			return (int) v;
		}
		// Rounded, with at least 1px: 24 dp at density 1.5 gives 36px, and 0 dp gives 1px, so
		// padding(0, 0) still leaves 1px.
		return Math.max(1, (int) (v * mContext.getResources().getDisplayMetrics().density + 0.5f));
	}

	public TitleItem<V> padding(int h, int v) {
		return padding(h, v, h, v);
	}

	public TitleItem<V> padding(int l, int t, int r, int b) {
		V view = getView();
		if (view != null) {
			view.setPadding(toPx(l), toPx(t), toPx(r), toPx(b));
		}
		return this;
	}

	public TitleItem<V> margin(int h, int v) {
		return margin(h, v, h, v);
	}

	public TitleItem<V> margin(int l, int t, int r, int b) {
		V view = getView();
		// Margins are set only when the view still has LinearLayout params.
		if (view != null && view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(toPx(l), toPx(t), toPx(r), toPx(b));
		}
		return this;
	}

	public TitleItem<V> background(int resId) {
		V view = getView();
		// 0 leaves the current background unchanged.
		if (view != null && resId != 0) {
			view.setBackgroundResource(resId);
		}
		return this;
	}

	public TitleItem<V> click(View.OnClickListener listener) {
		V view = getView();
		if (view != null) {
			view.setOnClickListener(listener);
		}
		return this;
	}
}
