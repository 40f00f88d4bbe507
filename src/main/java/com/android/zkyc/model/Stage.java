/*
 * Data holder for one stage: identity strings, image size, grid and timing values, start position
 * and goal, sound and music names, and a list of FrameRect items. Every field is public and each
 * getter and setter just reads or writes it, so both paths see the same state. A Stage from the
 * no-arg constructor has null strings and list and zero numbers. Nothing is checked, so for
 * example a rows value of 0 is stored as given.
 */
package com.android.zkyc.model;

import java.util.ArrayList;

public class Stage {
	public String name;
	public int id;
	public String label;
	
	/**
	 * Image name plus its width and height; width and height stay 0 until set, whether or not
	 * image is.
	 */
	public String image;
	public int width;
	public int height;
	
	/**
	 * Grid and timing values, stored as given with no range check.
	 */
	public int rows;
	public int cols;
	public int speed;
	public int delay;
	public int count;
    
	/**
	 * Start position and goal are independent ints with no link to width or height in this class.
	 */
	public int startX;
	public int startY;
	public int goal;
	
	public String sound;
	public String music;

	/**
	 * Null until setItems; getItems returns this same list, so changes through it show up in the
	 * Stage.
	 */
	public ArrayList<FrameRect> items;
	
	public Stage(){
		
	}
	
	/***
	 * 获取Stage的名字
	 */
	public String getName(){
		return name;
	}
	
	/***
	 * 设置Stage的名字
	 */
	public void setName(String name){
		this.name = name;
	}
	
	/***
	 * 获取Stage里的图片名字
	 */
	public String getImage(){
		return image;
	}
	
	/***
	 * 设置Stage里的图片名字
	 */
	public void setImage(String image){
		this.image = image;
	}
	
	/***
	 * 获取Stage的ID
	 */
	public int getId(){
		return id;
	}
	
	/***
	 * 设置Stage的ID
	 */
	public void setId(int id){
		this.id = id;
	}
	
	/***
	 * 获取Stage的Label
	 */
	public String getLabel(){
		return label;
	}
	
	/***
	 * 设置Stage的Label
	 */
	public void setLabel(String label){
		this.label = label;
	}
	
	/***
	 * 获取Stage的图片的宽度
	 */
	public int getWidth(){
		return width;
	}
	
	/***
	 * 设置Stage的图片的宽度
	 */
	public void setWidth(int width){
		this.width = width;
	}
	
	/***
	 * 获取Stage的图片的高度
	 */
	public int getHeight(){
		return height;
	}
	
	/***
	 * 设置Stage的图片的高度
	 */
	public void setHeight(int height){
		this.height = height;
	}
	
	/***
	 * 获取Stage的图片横切的数目
	 */
	public int getRows(){
		return rows;
	}
	
	/***
	 * 设置Stage的图片横切的数目
	 */
	public void setRows(int rows){
		this.rows = rows;
	}
	
	/***
	 * 获取Stage的图片竖切的数目
	 */
	public int getCols(){
		return cols;
	}
	
	/***
	 * 设置Stage的图片竖切的数目
	 */
	public void setCols(int cols){
		this.cols = cols;
	}
	
	/***
	 * 获取Stage图片切割时移动速度
	 */
	public int getSpeed(){
		return speed;
	}
	
	/***
	 * 设置Stage图片切割时移动速度
	 */
	public void setSpeed(int speed){
		this.speed = speed;
	}
	
	/***
	 * 获取Stage图片切割时移动时间间隔
	 */
	public int getDelay(){
		return delay;
	}
	
	/***
	 * 设置Stage图片切割时移动时间间隔
	 */
	public void setDelay(int delay){
		this.delay = delay;
	}
	
	/***
	 * 获取Stage图片切割数目
	 */
	public int getCount(){
		return count;
	}
	
	/***
	 * 设置Stage图片切割数目
	 */
	public void setCount(int count){
		this.count = count;
	}
	
	/***
	 * 获取Stage的start_x坐标
	 */
	public int getStartX(){
		return startX;
	}
	
	/***
	 * 设置Stage的start_x坐标
	 */
	public void setStartX(int startX){
		this.startX = startX;
	}
	
	/***
	 * 获取Stage的start_y坐标
	 */
	public int getStartY(){
		return startY;
	}
	
	/***
	 * 设置Stage的start_y坐标
	 */
	public void setStartY(int startY){
		this.startY = startY;
	}
	
	/***
	 * 获取Stage的goal参数
	 */
	public int getGoal(){
		return goal;
	}
	
	/***
	 * 设置Stage的goal参数
	 */
	public void setGoal(int goal){
		this.goal = goal;
	}
	
	/***
	 * 获取Stage的Sound参数
	 */
	public String getSound(){
		return sound;
	}
	
	/***
	 * 设置Stage的Sound参数
	 */
	public void setSound(String sound){
		this.sound = sound;
	}
	
	/***
	 * 获取Stage的Music参数
	 */
	public String getMusic(){
		return music;
	}
	
	/***
	 * 设置Stage的Music参数
	 */
	public void setMusic(String music){
		this.music = music;
	}

	public ArrayList<FrameRect> getItems() {
		return items;
	}

	public void setItems(ArrayList<FrameRect> items) {
		this.items = items;
	}

}
