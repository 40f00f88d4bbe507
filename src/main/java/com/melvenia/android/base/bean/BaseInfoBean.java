package com.melvenia.android.base.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseInfoBean<T> extends BaseBean implements java.io.Serializable {

	/**
	 * The response's payload, read from the JSON key info.
	 */
	public T info;
}
