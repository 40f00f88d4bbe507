/*
 * Runnable that asks the bound list view for a new layout pass each time it runs.
 */
package com.brinevik.framwork.widget;

/**
 * 
 *<b>ListLayoutRunnable.java</b>
 *<br>
 *<pre>
 * 用于请求HorizontalListView重新布局。
 *</pre>
 */
class ListLayoutRunnable implements Runnable{

	final HorizontialListView listView;
	
	ListLayoutRunnable (HorizontialListView view){
		this.listView = view;
	}
	
	@Override
	public void run() {
		this.listView.requestLayout();
	}

}
