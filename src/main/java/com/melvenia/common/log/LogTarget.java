package com.melvenia.common.log;

/** Where on the page the action happened: column path, item id and position. */
public class LogTarget {

	private final String src;
	private String param = "";
	private int position = -1;

	private LogTarget(String src) {
		this.src = src;
	}

	public static LogTarget create(String... path) {
		StringBuilder sb = new StringBuilder();
		for (String p : path) {
			// Each part gets a leading "_": create("a", "b") gives "_a_b", and no parts gives "".
			sb.append("_").append(p);
		}
		return new LogTarget(sb.toString());
	}

	public LogTarget setTargetParam(String param) {
		this.param = param == null ? "" : param;
		return this;
	}

	public LogTarget setPosition(int position) {
		this.position = position;
		return this;
	}

	public String getSrc() {
		return src;
	}

	public String getTarget() {
		// With position 3 and param "x" this gives "_a_b_3|x". A position of -1 and an empty param
		// are left out.
		return src + (position >= 0 ? "_" + position : "") + (param.length() > 0 ? "|" + param : "");
	}
}
