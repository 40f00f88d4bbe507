/*
 * Node types that LogArrayList groups buffered logs by. GetActionByType there handles only 0 and
 * 1.
 */
package com.melvenia.android.proxy.log;

public enum LogNodeEnum {
	OPERATION_LOG(0),
	QUALITY_INDICATORS(1);

	private int logNode = 0;
	private String logNodeName = "0";
	LogNodeEnum(int v){
		logNode = v;
		logNodeName = String.valueOf(logNode);
	}
	public int toInt() {
		return logNode;
	}
	public String toString() {
		return logNodeName;
	}
}
