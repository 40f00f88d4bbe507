/*
 * Pairs one Frame with a list of Stage entries; both are null until set, and getStages returns the
 * stored list itself, so edits through it change the Scene.
 */
package com.android.zkyc.model;

import java.util.ArrayList;

public class Scene {
	public Frame frame;
	public ArrayList<Stage> stages;

	public Scene(){
		
	}
	
	/**
	 * 获取视提内容
	 */
	public Frame getFrame()
	{
		return frame;
	}

	/**
	 * 设置视提内容
	 */
	public void setFrame(Frame frame)
	{
		this.frame = frame;
	}

	/**
	 * 获取Stage内容
	 */
	public ArrayList<Stage> getStages()
	{
		return stages;
	}

	/**
	 * 设置Stage内容
	 */
	public void setStages(ArrayList<Stage> stages)
	{
		this.stages = stages;
	}
}
