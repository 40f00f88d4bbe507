package com.melvenia.loginsdk.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TipsResponse extends RegisterBean {

	public String tips = "";
}
