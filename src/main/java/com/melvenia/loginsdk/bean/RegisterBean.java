package com.melvenia.loginsdk.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterBean extends BaseBean {

	public String phoneNum = "";
}
