package com.nordalix.mybus.utils;

/**
 * A point in degrees: x = longitude, y = latitude.
 */
public class DoublePoint {
	/**
	 * Public, mutable fields: whoever holds the point can change it in place.
	 */
	public double x;
	public double y;

	public DoublePoint(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
