/*
 * Six integer parameters held as public fields with plain accessors; the setters store any value
 * without a range check.
 */
package com.android.zkyc.model;

public class Settings {
	public int mode;
	public int style;
	public int speed;
	public int volume;
	public int level;
	public int score;
	
	/**
	 * 构造函数，初始化Settings成员
	 */
	public Settings(){
		// Defaults: mode, speed and volume start at 1, style, level and score at 0, so a fresh
		// Settings never reads 0 for the first three.
		mode = 1;
		style = 0;
		speed = 1;
		volume = 1;
		level =0;
		score = 0;
	}

	public int getMode()
	{
		return mode;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public int getStyle()
	{
		return style;
	}

	public void setStyle(int style)
	{
		this.style = style;
	}

	public int getSpeed()
	{
		return speed;
	}

	public void setSpeed(int speed)
	{
		this.speed = speed;
	}

	public int getVolume()
	{
		return volume;
	}

	public void setVolume(int volume)
	{
		this.volume = volume;
	}

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public int getScore()
	{
		return score;
	}
	public void setScore(int score)
	{
		this.score = score;
	}
}
