package com.melvenia.loginsdk.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** The server's clock. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeBean extends BaseBean {

	public long currentTimeMillis;
}
