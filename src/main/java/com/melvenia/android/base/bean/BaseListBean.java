package com.melvenia.android.base.bean;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseListBean<T> extends BaseBean implements java.io.Serializable {

	/**
	 * Null when the response carries no list.
	 */
	public ArrayList<T> list;

	/**
	 * Counts as the server sent them, 0 when absent.
	 */
	public int sumPage = 0;

	public int sumLine = 0;

	/** Set by the logic when the list came from the local cache. */
	public boolean isCacheData = false;

	public String message = "";
}
