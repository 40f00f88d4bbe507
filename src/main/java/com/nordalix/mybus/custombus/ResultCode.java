/*
 * Message what-codes and error values passed between request threads, handlers and listeners.
 */
package com.nordalix.mybus.custombus;

public class ResultCode {
 
	public static final int NETWORK_ERROR = 0;
	public static final int HTTP_SERVER_ERROR = 500;
	public static final int SUCCESS = 1;
}
