package com.android.gifsep;

import android.graphics.Bitmap;

/**
 * onDownloadSuccess and most onDownloadError calls come from the AsyncTask background thread, so
 * implementations must not touch views directly.
 */
public interface ImageCallback {
	
	/**
	 * 下载图片文件成功，并返回设定尺寸的Bitmap原型
	 * @param bitmap	生成的Bitmap对象
	 * @param file_addr	文件全路径
	 * @param url		原始地址URL
	 */
	public void onDownloadSuccess(Bitmap bitmap, String file_addr, String url);
	
	/**
	 * 下载图片文件失败
	 * @param err 错误描述
	 */
	public void onDownloadError(String err);
	
	/**
	 * 加载已存储的图片文件成功，并返回设定尺寸的Bitmap原型
	 * @param bitmap	生成的Bitmap对象
	 * @param file_addr	文件全路径
	 * @param url		原始地址URL
	 */
	public void onLoadSuccess(Bitmap bitmap, String file_addr, String url);
	
}
