/*
 * Scrolls a ScrollTabWidget so that one tab, plus one tab width of margin on each side, is
 * visible. If the left margin is cut off, the strip scrolls to it; otherwise it scrolls right only
 * when the right margin lies past the visible edge.
 */
package com.brinevik.framwork.widget;

import android.view.View;

class TabScrollRunnable implements Runnable {

	final ScrollTabWidget tabWidget;
	private final int tabIndex;
	
	TabScrollRunnable (ScrollTabWidget widget, int index) {
		tabWidget = widget;
		tabIndex = index;
	}

	@Override
	public void run() {
		final View tabView = tabWidget.getChildAt(tabIndex);
		final int scrollPos = tabWidget.getScrollX();
		
		final int left = tabView.getLeft() - tabWidget.mTabWidth;
		final int right = tabView.getRight() + tabWidget.mTabWidth;
		
		int newScrollX = scrollPos;
		// With tab width 120, page 480 and scroll 0, a tab at 480..600 gives margins 360 and 720,
		// so the strip scrolls to 240.
		if (scrollPos <= left) {
			if (tabWidget.mPageWidth + scrollPos < right) {
				newScrollX = right - tabWidget.mPageWidth;
			} 
		} else {
			newScrollX = left;
		}
		
		tabWidget.smoothScrollTo(newScrollX, 0);
		tabWidget.mTabSelector = null;
	}

}
