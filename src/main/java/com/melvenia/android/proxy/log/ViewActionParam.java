package com.melvenia.android.proxy.log;

/**
 * A view action's parameter plus how a login-wrapped action should log in: loginType 0 = saved
 * account, 1 = visitor, 3 = account, 4 = SMS, 5 = PBS, 6 = any, 7 = quick register.
 */
public class ViewActionParam {

	private Object param;
	private int loginType = 0;
	private boolean background = false;
	private boolean relogin = false;
	private boolean phoneOnly = false;

	public ViewActionParam(Object param, int loginType) {
		this.param = param;
		this.loginType = loginType;
	}

	/**
	 * visitor true maps to loginType 1, false to 0 (saved account).
	 */
	public ViewActionParam(Object param, boolean visitor) {
		this(param, visitor ? 1 : 0);
	}

	public static ViewActionParam getInstance(Object param, boolean visitor) {
		return new ViewActionParam(param, visitor);
	}

	public static ViewActionParam getInstance(Object param, int loginType) {
		return new ViewActionParam(param, loginType);
	}

	public Object getParam() {
		return param;
	}

	public int getLoginType() {
		return loginType;
	}

	public boolean isBackground() {
		return background;
	}

	/**
	 * Setters return this so they chain, e.g. getInstance(p,
	 * 4).setBackground(true).setRelogin(true).
	 */
	public ViewActionParam setBackground(boolean background) {
		this.background = background;
		return this;
	}

	public boolean isVisitor() {
		// Only loginType 1 counts as visitor; 6 (any) does not.
		return loginType == 1;
	}

	public boolean isRelogin() {
		return relogin;
	}

	public ViewActionParam setRelogin(boolean relogin) {
		this.relogin = relogin;
		return this;
	}

	public boolean isPhoneOnly() {
		return phoneOnly;
	}
}
