/*
 * Holds at most ten bitmaps in a LinkedHashMap keyed by string. Entries pushed out are moved into
 * ImageLoader's shared soft-reference map rather than dropped.
 */
package com.android.gifsep;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class BitmapLruCache extends LinkedHashMap<String, Bitmap> 
{
	private static final long serialVersionUID = 6399291609280857664L;
	final ImageLoader owner;

	BitmapLruCache(ImageLoader owner, int initialCapacity, float loadFactor,
			boolean accessOrder)
	{
		super(initialCapacity, loadFactor, accessOrder);
		this.owner = owner;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest)
	{
		// This runs after each put, so the 11th entry demotes the eldest. With access order that
		// is the least recently read entry.
		if (size() > 10)
		{
			ImageLoader.softCache.put(
					eldest.getKey(),
					new SoftReference<Bitmap>(eldest.getValue()));
			return true;
		} else
		{
			return false;
		}
	}
}
