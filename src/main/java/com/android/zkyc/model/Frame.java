/*
 * Data holder for one frame: name, size, duration, settings and index, as public fields that the
 * getters and setters simply read and write.
 */
package com.android.zkyc.model;

public class Frame {
	public String name;
	public Point size;
	public int duration;
	public Settings settings;
	public int index;
	
	/**
	 * Leaves every field at its default: name, size and settings null, duration and index 0, so
	 * getSize returns null until setSize is called.
	 */
	public Frame(){
	}
	
	/***
	 * 获取视提的基本尺寸
	 */
	public Point getSize(){
		return size;
	}
	
	/***
	 * 设置视提的基本尺寸
	 */
	public void setSize(Point size){
		this.size = size;
	} 

	/***
	 * 获取视提的切换间隔
	 */
	public int getDuration(){
		return duration;
	}
	
	/***
	 * 设置视提的切换间隔(参数类型int)
	 */
	public void setDuration(int duration){
		this.duration = duration;
	}

	/***
	 * 获取当前的视提的名字
	 */
	public String getName(){
		return name;
	}

	/***
	 * 设置当前的视提的名字
	 */
	public void setName(String name){
		this.name = name;
	}
	
	/***
	 * 获取当前页面的参数
	 */
	public Settings getSettings() {
		return settings;
	}

	/***
	 * 设置当前页面的参数
	 */
	public void setSettings(Settings settings) {
		this.settings = settings;
	}

	/***
	 * 获取画面内容的Index
	 */
	public int getIndex() {
		return index;
	}

	/***
	 * 设置画面内容的Index
	 */
	public void setIndex(int index) {
		this.index = index;
	}
}
