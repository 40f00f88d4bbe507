package com.brinevik.framwork.encrypt;

/** Request signatures: the "msg" header and the order source carry the time and an MD5 over the fields. */
public class AuthUtils {

	private static final AuthUtils sInstance = new AuthUtils();

	public static AuthUtils getInstance() {
		return sInstance;
	}

	/** userId|time|action|md5(userId+time+key+action). */
	public String doEncryptProcess(String userId, long time, String key, String data) {
		// The sign covers userId, time, key and data joined without separators. The output leaves
		// the key out.
		String sign = MD5.getInstance().getMD532(userId + time + key + data);
		return userId + "|" + time + "|" + data + "|" + sign;
	}

	/** src|time|md5(src+time). */
	public String doEncryptProcesss(String src, String time) {
		// Same layout without a key: src|time|sign.
		return src + "|" + time + "|" + MD5.getInstance().getMD532(src + time);
	}
}
