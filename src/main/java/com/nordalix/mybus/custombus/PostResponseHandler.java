/*
 * Delivers the outcome of a POST made by HttpRequester to its listener on the Handler's thread,
 * decrypting a successful reply with DesCipher before passing it on.
 */
package com.nordalix.mybus.custombus;

import android.os.Handler;
import android.os.Message;

import com.nordalix.mybus.utils.DesCipher;

class PostResponseHandler extends Handler {
	final HttpRequester requester;
	private final HttpRequester.ResponseListener listener;

	PostResponseHandler(HttpRequester httprequester,
			HttpRequester.ResponseListener responselistener) {
		super();
		requester = httprequester;
		listener = responselistener;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case ResultCode.SUCCESS:
			try {
				// If decryption fails, the body is missing, or onSuccess itself throws, the catch
				// reports HTTP_SERVER_ERROR, so the listener never receives undecrypted text.
				String jsonobj=(String) message.obj;
				listener.onSuccess(DesCipher.decrypt(jsonobj));
			} catch (Exception e) {
				listener.onError(ResultCode.HTTP_SERVER_ERROR);
			}
			break;
		case ResultCode.NETWORK_ERROR:
			listener.onError(ResultCode.NETWORK_ERROR);
			break;
		case ResultCode.HTTP_SERVER_ERROR:
			listener.onError(ResultCode.HTTP_SERVER_ERROR);
			break;
		}
	}
}
