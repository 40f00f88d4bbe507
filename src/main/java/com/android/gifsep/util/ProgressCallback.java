package com.android.gifsep.util;

/**
 * 带进度条回调接口
 */
public interface ProgressCallback<T> {
	/**
	 * 进度状态回调
	 *
	 * @param total   The total size
	 * @param current The current size
	 */
	public void onProgress(long total, long current);

	/**
	 * 请求成功回调
	 */
	public void onSuccess(T result);

	/**
	 * 请求失败回调
	 */
	public void onFailure(T result);
 
}
