package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON fields are ignored. A missing field stays an empty string.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CartoonCommentItem implements java.io.Serializable {

	public String commentId = "";
	public String userName = "";
	public String userUrl = "";
	public String commentContent = "";
	public String commentTime = "";
}
