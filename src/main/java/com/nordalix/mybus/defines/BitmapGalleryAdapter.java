/*
 * Supplies a Gallery with one full-size, stretched ImageView per station icon, using bitmaps
 * captured from the item list when the adapter is built.
 */
package com.nordalix.mybus.defines;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nordalix.mybusfj.R;

import java.util.Vector;

public class BitmapGalleryAdapter extends BaseAdapter {

	/**
	 * Adapter for our image files.
	 */

	private Context context;

	/**
	 * Icons are read once in the constructor, so icons later set on the items appear only after a
	 * new adapter is created.
	 */
	private Bitmap[] bitmaps;

	int backgroundRes;

	private Vector<StationInfo2> items;

	public BitmapGalleryAdapter(Context c, Vector<StationInfo2> items,
			boolean fadeout) {
		this.context = c;
		this.items = items;
		this.bitmaps = new Bitmap[items.size()];
		for (int i = 0; i < items.size(); i++) {
			bitmaps[i] = items.elementAt(i).getIcon();
		}

		// Styling
		TypedArray attr = c.obtainStyledAttributes(R.styleable.Gallery1);
		// The background is transparent whatever the Gallery1 style holds.
		backgroundRes = android.R.color.transparent;
		attr.recycle();
	}

	@Override
	public int getCount() {
		// The count comes from the icon snapshot, not from the live item list.
		return bitmaps.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built on every call rather than reusing convertView. If setup throws, the
		// blank view is still returned.
		ImageView currentView = new ImageView(context);
		try {
			currentView.setImageBitmap(bitmaps[position]);
			currentView.setScaleType(ImageView.ScaleType.FIT_XY);
			currentView.setLayoutParams(new Gallery.LayoutParams(
					new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
							Gallery.LayoutParams.FILL_PARENT)));
			// Set the Background

			currentView.setBackgroundResource(backgroundRes);

		} catch (Exception ex) {
		}

		return currentView;
	}

}
