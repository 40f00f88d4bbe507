/*
 * Jackson-mapped response bean holding an info object with an is_checked integer and a jf_hint
 * string.
 */
package com.melvenia.android.model.bean.cartoon;

import com.melvenia.android.base.bean.BaseBean;

import org.codehaus.jackson.annotate.JsonProperty;

public class AddCommentResult extends BaseBean {
	
	@JsonProperty("info")
	public CheckStatus info = new CheckStatus();
	
	@JsonProperty("jf_hint")
	public String jfHint;
	
	public class CheckStatus {
		/**
		 * isChecked stays 0 when the JSON omits is_checked.
		 */
		@JsonProperty("is_checked")
		public int isChecked = 0;
	}
}
