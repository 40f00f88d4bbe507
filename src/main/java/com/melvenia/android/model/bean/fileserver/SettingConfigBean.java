package com.melvenia.android.model.bean.fileserver;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** The content server's settings: its clock, the (AES-encrypted) URL-signing token and how long a signature lasts. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SettingConfigBean extends com.melvenia.android.base.bean.BaseBean {
	/** The server's time, ms. */
	public long time = 0;
	/**
	 * Encrypted as the server sends it. Empty until a settings reply fills it.
	 */
	public String token = "";
	/** How long a signed URL stays valid, ms. */
	public long invalidTime = 0;
}
