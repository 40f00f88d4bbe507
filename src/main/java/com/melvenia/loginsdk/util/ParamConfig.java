package com.melvenia.loginsdk.util;

/**
 * The login server (a Hessian service). URL is read from the system property
 * "loginsdk.server.url", which the tests and the start command point at the local stand-in.
 */
public class ParamConfig {

	public static String URL = System.getProperty("loginsdk.server.url", "http://wap.dm.example/auth/hessian");

	/** The method that answers the server's clock (no signature needed). */
	public static final String LOGIN_CHECK_TIME = "checkTime";
}
