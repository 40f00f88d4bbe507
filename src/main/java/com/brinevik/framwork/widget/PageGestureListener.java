/*
 * Gesture callbacks for a CustomViewPager that act on the page at mCurPostion. On down, that
 * page's object is marked pressed. A single tap up passes that page view and its position to
 * mPageClickListener when one is set. Both callbacks return the default SimpleOnGestureListener
 * result.
 */
package com.brinevik.framwork.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 
 *<b>PageGestureListener.java</b>
 *<br><pre>
 *当用户在viewpager中进行单击屏幕操作时，viewpager的滚动会停住。而该类主要用于当手指在viewpager上单击屏幕时进行事件捕获操作，而同时设置了View.setPressed的操作。
 *</pre>
 */
class PageGestureListener  extends GestureDetector.SimpleOnGestureListener{

	final CustomViewPager pager;
	
	PageGestureListener(CustomViewPager pager){
		
		this.pager = pager;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		
		CustomViewPager.ItemInfo info = this.pager.infoForPosition(pager.mCurPostion);
		
		if( info != null && info.object != null){
		
			// A page object that is not a View throws a ClassCastException here, which is
			// swallowed.
			try{
				((View)info.object).setPressed(true);
			
			}catch(Exception ex){
			}
		}
		
		
		
		return super.onDown(e);
	}
	

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		CustomViewPager.ItemInfo info = this.pager.infoForPosition(pager.mCurPostion);
		if( info != null && info.object != null){
			if(pager.mPageClickListener != null && info.object instanceof View){
				pager.mPageClickListener.onPageClick(pager, (View)info.object,	info.position);
			}
		}
		
		return super.onSingleTapUp(e);
	
	}
	
}
