/*
 * Holds one page's placement, bitmaps and identity for layout and drawing; the constructor fills
 * position, size, both bitmaps, id and label.
 */
package com.android.zkyc.model;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class PageItem {
	public RectF bounds;

	public float x;

	public float y;

	public float width;

	public float height;

	public Bitmap normalBitmap;

	public Bitmap pressedBitmap;

	public int id;

	public String label;
	// as the roll view lays pages out and draws them
	public RectF rect = new RectF();
	public float left;
	public float top;
	public Bitmap bitmap;
	public Bitmap loadingBitmap;
	/** The page's index in the chapter. */
	public int index;

	public PageItem(float x, float y, float width, float height,
			Bitmap normalBitmap, Bitmap pressedBitmap, int id, String label) {
		super();
		// bounds starts empty, not derived from x, y, width and height.
		this.bounds = new RectF();
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.normalBitmap = normalBitmap;
		this.pressedBitmap = pressedBitmap;
		this.id = id;
		this.label = label;
		// index starts equal to id; a later change to one does not touch the other.
		this.index = id;
	}

}
