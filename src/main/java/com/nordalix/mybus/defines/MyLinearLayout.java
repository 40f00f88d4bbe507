/*
 * LinearLayout that feeds every touch passing through it to a GestureDetector and reports
 * horizontal drags and finger release to an OnSlideListener. dispatchTouchEvent runs the detector
 * before the children and stores its result, and onInterceptTouchEvent returns that stored result,
 * so a detected horizontal scroll takes the gesture away from the children.
 */
package com.nordalix.mybus.defines;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {
	View.OnTouchListener touchListener;

	public OnSlideListener scrollListener;

	public void setScrollListener(OnSlideListener listener) {
		this.scrollListener = listener;
	}

	

	private GestureDetector gestureDetector;
	
    public MyLinearLayout(Context context) {
        super(context);
        gestureDetector = new GestureDetector(new ScrollGestureListener());
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors create gestureDetector, which dispatchTouchEvent uses on every
        // event; scrollListener must also be set before touches arrive.
        gestureDetector = new GestureDetector(new ScrollGestureListener());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
	  	gestureHandled = gestureDetector.onTouchEvent(event);
     	if (event.getAction() == MotionEvent.ACTION_UP) {
    	 	scrollListener.onTouchUp();    	 		
    	}
	  	return super.dispatchTouchEvent(event);	  	
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
     	super.onInterceptTouchEvent(ev);
     	return gestureHandled;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	isTouchDown = false;
		return super.onTouchEvent(event);   	
    }

   
    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener{      

        @Override
        public boolean onDown(MotionEvent event) {
        	isTouchDown = true;
            return super.onDown(event);
        }

        @Override
        public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
                float distanceX, float distanceY) {
        	
        	// isTouchDown is cleared only when this layout's own onTouchEvent runs, after it
        	// intercepted or no child took the touch, so scroll distances reach the listener only
        	// from then on.
        	if (!isTouchDown) {
        		scrollListener.onScroll2(distanceX);        		
        	}
            // A mostly vertical scroll returns false, leaving gestureHandled false so the children
            // keep the gesture; a horizontal one returns true and triggers interception.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                return false;
            }
            return true;
        }
    }
    
    private boolean isTouchDown = false;
    private boolean gestureHandled;
    
    public interface OnSlideListener {

		public void onTouchUp();
		public void onScroll2(float distanceX);		
	}
}
