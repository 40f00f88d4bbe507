package com.melvenia.loginsdk.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** Whether the server lets this app (app id and key) use the login service: pass 1 = yes. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckAppBean extends BaseBean {

	public int pass = 0;

	public boolean isPass() {
		return pass == 1;
	}
}
