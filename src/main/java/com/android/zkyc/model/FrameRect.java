/*
 * Holds a title and a text string, both public and null until set; the accessors only read or
 * write them.
 */
package com.android.zkyc.model;

public class FrameRect {
	public String title;
	public String text;
	
	public FrameRect(){
		
	}

	public String getTitle(){
		return title;
	}
	public void setTitle(String title){
		this.title = title;
	}
	
	public String getText(){
		return text;
	}
	public void setText(String text){
		this.text = text;
	}
}
