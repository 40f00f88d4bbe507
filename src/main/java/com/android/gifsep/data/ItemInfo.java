/*
 * Describes one file known both by network URL and local path, with its size, dimensions, add
 * time, status and send count; fields start at 0 or null and change only through setters.
 */
package com.android.gifsep.data;

public class ItemInfo {
	
    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
	
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;	
	
	private String url;//文件网络路径	
	private String path;//文件本地路径
	/**
	 * A long, unlike the int status and count, so millisecond-scale times fit.
	 */
	private long timestamp;//文件的添加时间戳
	private String title;//文件的文件名
	private int height;//文件的高度
	private int width;//文件的宽度
	/**
	 * Kept as a long so sizes above Integer.MAX_VALUE fit.
	 */
	private long length;//文件的大小
	private int status;//文件的状态
	private int count;//文件的已发送次数
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}

	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public long getLength() {
		return length;
	}
	public void setLength(long length) {
		this.length = length;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
