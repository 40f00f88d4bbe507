/*
 * Delivers the outcome of a GET request made by HttpRequester to its listener on the thread that
 * owns this Handler: error codes go to onError, and a SUCCESS message passes its response text to
 * onSuccess.
 */
package com.nordalix.mybus.custombus;

import android.os.Handler;
import android.os.Message;

class GetResponseHandler extends Handler {

	final HttpRequester requester;
	private final HttpRequester.ResponseListener listener;

	GetResponseHandler(HttpRequester httprequester,
			HttpRequester.ResponseListener responselistener) {
		super();
		requester = httprequester;
		listener = responselistener;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		// Any other message code is ignored, and no callback is made.
		switch (message.what) {
		case ResultCode.NETWORK_ERROR:
			listener.onError(ResultCode.NETWORK_ERROR);
			break;
		case ResultCode.HTTP_SERVER_ERROR:
			listener.onError(ResultCode.HTTP_SERVER_ERROR);
			break;
		case ResultCode.SUCCESS:
			listener.onSuccess((String)message.obj);
			break;
		}
	}
}
