package com.nordalix.mybus.utils;

/**
 * A grid offset of the coordinate converter, in 1/100000 degree.
 */
public class IntPoint {
	/**
	 * One degree is 100000 units, so 0.5 degree is 50000.
	 */
	public int coordX;
	public int coordY;

	public IntPoint(int coordX, int coordY) {
		this.coordX = coordX;
		this.coordY = coordY;
	}
}
