package com.brinevik.android.net;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Builds the HTTP clients. Each HttpClientHelp shuts its client down when collected, so every
 * call gives a new client.
 */
public class HttpManager {

	/**
	 * 15 s to connect and 30 s of silence on the socket before a read fails.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int SO_TIMEOUT = 30000;

	private static HttpClient create() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
		return new DefaultHttpClient(params);
	}

	/**
	 * Same settings as the default client; each call makes a fresh client with its own
	 * connections.
	 */
	public static HttpClient getCdnHttpClient() {
		return create();
	}

	public static HttpClient getDefaultHttpClient() {
		return create();
	}
}
