package com.melvenia.android.model.bean.table;

/** A cached server reply: the action's name, where its JSON file lies and when it was saved. */
public class CacheDataDto {

	/**
	 * No defaults: the strings start null and the times 0 until set.
	 */
	private String methodName;
	private String savePath;
	private long createTime;
	private long validTime;
	/**
	 * The reply's text itself, beside savePath, which tells where its file lies. Either may be
	 * null.
	 */
	private String json;

	public String getMethodName() { return methodName; }
	public void setMethodName(String methodName) { this.methodName = methodName; }
	public String getSavePath() { return savePath; }
	public void setSavePath(String savePath) { this.savePath = savePath; }
	public long getCreateTime() { return createTime; }
	public void setCreateTime(long createTime) { this.createTime = createTime; }
	public long getValidTime() { return validTime; }
	public void setValidTime(long validTime) { this.validTime = validTime; }
	public String getJson() { return json; }
	public void setJson(String json) { this.json = json; }
}
