/*
 * Single no-argument callback used to signal that some work has completed.
 */
package com.android.gifsep.adapter;

public interface CompleteListener {

	public void onComplete();
	
}
