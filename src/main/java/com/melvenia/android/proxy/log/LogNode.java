package com.melvenia.android.proxy.log;

/** One buffered behaviour log line and its type (LogNodeEnum). */
public class LogNode {

	/**
	 * Both fields are set once in the constructor and never change.
	 */
	private final String content;
	private final int type;

	public LogNode(String content, int type) {
		this.content = content;
		this.type = type;
	}

	public String getNodeContent() {
		return content;
	}

	public int getNodeType() {
		return type;
	}
}
