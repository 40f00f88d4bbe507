package com.melvenia.android.model.bean.cartoon;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChannelTabInfoList extends com.melvenia.android.base.bean.BaseBean implements java.io.Serializable {

	/**
	 * Starts empty, so a reply without a list yields no tabs rather than null.
	 */
	public ArrayList<CartoonClassSecond> list = new ArrayList<CartoonClassSecond>();
}
