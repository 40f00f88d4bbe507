package com.melvenia.android.model.bean.cartoon;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CartoonIndexItem implements java.io.Serializable {

	/**
	 * The counts default to 0 and the list starts empty when the reply omits them.
	 */
	public String nodeId = "";
	public String title = "";
	public int page_size = 0;
	public int sumPage = 0;
	public int sumLine = 0;
	public ArrayList<CartoonItem> list = new ArrayList<CartoonItem>();
}
