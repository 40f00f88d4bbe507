/*
 * Sends an uncaught exception's stack trace as a report on a background thread, putting the trace
 * text into a StationInfo name and posting it with HttpRequest to AppConfig.httpServerUrl.
 */
package com.nordalix.mybus.utils;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.StationInfo;
import com.nordalix.mybus.net.HttpRequest;

import java.io.PrintWriter;
import java.io.StringWriter;

class CrashReportThread extends Thread {
	final CrashHandler owner;
	private final Throwable throwable;

	CrashReportThread(CrashHandler owner, Throwable throwable) {
		this.owner = owner;
		this.throwable = throwable;
	}

	@Override
	public void run() {
		// Any failure while reporting is swallowed, so a crash report can never raise a second
		// exception from this thread.
		try {
			StationInfo info = new StationInfo();
			StringWriter sw = new StringWriter();
			throwable.printStackTrace(new PrintWriter(sw));
			info.setName(sw.getBuffer().toString());
			HttpRequest r = new HttpRequest(AppConfig.httpServerUrl, 9999,
					info, null);
			r.performRequest();
		} catch (Exception e) {
		}
	}

}
