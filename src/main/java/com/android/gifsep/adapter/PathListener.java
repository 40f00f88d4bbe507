/*
 * Single callback that receives a file path as a string.
 */
package com.android.gifsep.adapter;

public interface PathListener {
	public void onPath(String path);
}
