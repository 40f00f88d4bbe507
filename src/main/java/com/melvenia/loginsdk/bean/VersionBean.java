package com.melvenia.loginsdk.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** The newest version of the login library the server knows. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionBean extends BaseBean {

	public String version = "";
	public String url = "";
}
