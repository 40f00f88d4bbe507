package com.nordalix.mybus.pay;

/**
 * The result string of the Alipay SDK's pay call, "resultStatus={9000};memo={...};result={...}":
 * the status code ("9000" paid, "6001" cancelled...) and the message for the user.
 */
public class PayResult {
	private final String raw;
	private String resultStatus;
	private String memo;
	private String result;

	public PayResult(String raw) {
		this.raw = raw;
	}

	/**
	 * Until parse runs, all three fields are null, and a key that is absent stays null.
	 */
	public void parse() {
		resultStatus = value("resultStatus");
		memo = value("memo");
		result = value("result");
	}

	private String value(String key) {
		if (raw == null)
			return null;
		for (String part : raw.split(";")) {
			String p = part.trim();
			if (p.startsWith(key + "={") && p.endsWith("}"))
				return p.substring(key.length() + 2, p.length() - 1);
		}
		return null;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	/** The text for the user (the memo), else the result. */
	public String getResultInfo() {
		// An empty or null memo falls back to result.
		return memo != null && !memo.equals("") ? memo : result;
	}
}
