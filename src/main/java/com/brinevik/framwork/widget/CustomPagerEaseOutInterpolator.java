/*
 * Quintic ease-out curve (t-1)^5 + 1: 0 maps to 0, 1 to 1, 0.5 to 0.96875.
 */
package com.brinevik.framwork.widget;

import android.view.animation.Interpolator;

class CustomPagerEaseOutInterpolator implements Interpolator{

	@Override
	public float getInterpolation(float t) {
		
		t -= 1.0f;
		return t * t * t * t * t + 1;
		
	}
}
