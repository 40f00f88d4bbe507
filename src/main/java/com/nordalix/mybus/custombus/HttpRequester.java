/*
 * Sends one HTTP request per call on a new background thread and reports the result through a
 * Handler tied to the calling thread. sendPost encrypts and URL-encodes the parameter, installs a
 * PostResponseHandler and starts a RequestThread in POST mode; sendGet installs a
 * GetResponseHandler and starts one in GET mode. The thread performs the request with
 * HttpURLConnection. It posts SUCCESS with the body of a 200 reply, HTTP_SERVER_ERROR for any
 * other status, and NETWORK_ERROR when an exception is thrown. The handler then turns that message
 * into a ResponseListener callback.
 */
package com.nordalix.mybus.custombus;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLEncoder;

import com.nordalix.mybus.utils.DesCipher;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public class HttpRequester {
	private HttpClient httpClient;
	private HttpPost postRequest;
	private HttpGet getRequest;
	/**
	 * Shared with RequestThread, which reads this field only when it posts its result, so the
	 * result reaches whichever handler the most recent send call installed.
	 */
	private Handler handler;

	/**
	 * POST
	 * 
	 * @param url
	 * @param param
	 * @param listener
	 */
	public void sendPost(String url, String param, ResponseListener listener) {
		// A DesCipher is built with this key before the static encrypt call below runs; the
		// instance itself is not kept.
		new DesCipher("YOUR_DES_KEY");
		// A Handler built with no Looper argument binds to the calling thread's Looper, so send
		// calls must come from a thread that has one, and the callbacks run on that thread.
		handler = new PostResponseHandler(this, listener);
		try {
			// 参数先加密再URL编码
			String des_param = DesCipher.encrypt(param);
			// URL-encoding makes the cipher text fit the x-www-form-urlencoded body; if this
			// throws, no thread starts and the listener never gets a callback.
			des_param = URLEncoder.encode(des_param, "utf-8");
			RequestThread thread = new RequestThread("post", url, des_param,
					listener);
			thread.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * GET
	 * 
	 * @param url
	 * @param listener
	 */
	public void sendGet(String url, ResponseListener listener) {
		handler = new GetResponseHandler(this, listener);
		// GET carries no body; only the URL is used.
		RequestThread thread = new RequestThread("get", url, null, listener);
		thread.start();
	}

	/**
	 * @class RequestThread 发送Post或Get请求的线程
	 */
	private class RequestThread extends Thread {
		private String method, url, body;
		private ResponseListener listener;

		public RequestThread(String method, String url, String body,
				ResponseListener listener) {
			this.method = method;
			this.url = url;
			this.body = body;
			this.listener = listener;
		}

		@Override
		public void run() {
			super.run();
			// The method string picks the branch; a string other than "post" or "get" does nothing
			// and sends no message.
			if("post".equals(method)){
				try {
					URL real_url = new URL(url);
					HttpURLConnection httpUrlConnection = (HttpURLConnection) real_url
							.openConnection();
					httpUrlConnection.setDoOutput(true);
					httpUrlConnection.setDoInput(true);
					httpUrlConnection.setRequestMethod("POST");
					httpUrlConnection.setUseCaches(false);
					httpUrlConnection.setInstanceFollowRedirects(true);
					httpUrlConnection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					httpUrlConnection.setReadTimeout(15000);
					// Chunked streaming means the body is sent without a Content-Length header.
					httpUrlConnection.setChunkedStreamingMode(5);
					httpUrlConnection.setConnectTimeout(15 * 1000);
					httpUrlConnection.connect();
					
					DataOutputStream dos = new DataOutputStream(httpUrlConnection.getOutputStream());
					// writeBytes keeps only the low byte of each char, which is enough here
					// because URLEncoder output is plain ASCII.
					dos.writeBytes(body);
					dos.flush();
					dos.close();
					
					// Only status 200 counts as success; a 204 or an unfollowed redirect is
					// reported as HTTP_SERVER_ERROR.
					if (httpUrlConnection.getResponseCode() == 200) {
						InputStream is = httpUrlConnection.getInputStream();
						BufferedReader rd = new BufferedReader(
								new InputStreamReader(is, "utf-8"));
						String line;
						StringBuffer response = new StringBuffer();
						// readLine drops line terminators, so a multi-line reply arrives as one
						// string with its lines joined together.
						while ((line = rd.readLine()) != null) {
							response.append(line);
						}
						rd.close();
						String response_str = response.toString();
						
						// obtainMessage takes a message from the pool with this handler already
						// set as its target.
						Message msg=handler.obtainMessage();
						msg.obj =response_str;
						msg.what =ResultCode.SUCCESS;
						handler.sendMessage(msg);

					} else {
						handler.sendEmptyMessage(ResultCode.HTTP_SERVER_ERROR);
					}
					// Reached only when no exception was thrown; the catch below does not
					// disconnect.
					httpUrlConnection.disconnect();
				} catch (Exception e) {
					
					// Every exception ends here, including a malformed URL, a timeout or a failed
					// write, and each one becomes NETWORK_ERROR.
					handler.sendEmptyMessage(ResultCode.NETWORK_ERROR);
					e.printStackTrace();
				}
				
			}else if("get".equals(method)){
				try {
					URL real_url = new URL(url);
					HttpURLConnection httpUrlConnection = (HttpURLConnection) real_url
							.openConnection();
					httpUrlConnection.setDoInput(true);
					httpUrlConnection.setDoOutput(false);
					httpUrlConnection.setUseCaches(false);
					httpUrlConnection.setRequestMethod("GET");
					// GET sets only a 6-second read timeout with no connect timeout, and
					// getResponseCode below opens the connection itself.
					httpUrlConnection.setReadTimeout(6000);
					if (httpUrlConnection.getResponseCode() == 200) {
						InputStream is = httpUrlConnection.getInputStream();
						BufferedReader rd = new BufferedReader(
								new InputStreamReader(is, "utf-8"));
						String line;
						StringBuffer response = new StringBuffer();
						while ((line = rd.readLine()) != null) {
							response.append(line);
						}
						rd.close();
						String response_str = response.toString();
						Message msg=handler.obtainMessage();
						msg.obj =response_str;
						msg.what =ResultCode.SUCCESS;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(ResultCode.HTTP_SERVER_ERROR);
					}
					httpUrlConnection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(ResultCode.NETWORK_ERROR);
				}
			}

		}
	}

	/**
	 * @interface ResponseListener
	 * @item 回调接口
	 */
	public interface ResponseListener {
		/**
		 * Receives the decrypted text for POST and the raw text for GET.
		 */
		public void onSuccess(String response);

		/**
		 * error is a ResultCode value: NETWORK_ERROR (0) or HTTP_SERVER_ERROR (500).
		 */
		public void onError(int error);
	}

	/**
	 * 设置用户名和密码
	 */
	public static class CredentialAuthenticator extends Authenticator {

		private String username, password;

		public CredentialAuthenticator(String username, String password) {
			this.username = username;
			this.password = password;
		}

		@Override
		protected PasswordAuthentication getPasswordAuthentication() {
			// The JDK calls this when a server asks for credentials, once an instance is installed
			// with Authenticator.setDefault; a null password throws here.
			return new PasswordAuthentication(username, password.toCharArray());

		}
	}
}
