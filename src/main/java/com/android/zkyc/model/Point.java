/*
 * Mutable integer point with a scale and an offset; the constructor sets scale to 1, so an unset
 * scale reads 1, not 0.
 */
package com.android.zkyc.model;

public class Point {
	private int x;
	private int y;
	private int scale;
	private int offset;
	
	public Point(){
		scale = 1;
	}

	public int getX()
	{
		return x;
	}

	public void setX(int x)
	{
		this.x = x;
	}

	public int getY()
	{
		return y;
	}

	public void setY(int y)
	{
		this.y = y;
	}

	public int getScale()
	{
		return scale;
	}

	public void setScale(int scale)
	{
		this.scale = scale;
	}

	public int getOffset()
	{
		return offset;
	}

	public void setOffset(int offset)
	{
		this.offset = offset;
	}

	public String toString(){
		// Only x and y are printed: x 3, y 4 gives "3:  4".
		String str = x + ":  " + y;
		return str;
	}
	
}
