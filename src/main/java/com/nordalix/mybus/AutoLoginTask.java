/*
 * Performs one login as a Runnable. It posts the user name and the encoded password to
 * AppConfig.xmApiUrl and parses the XML reply. A code of 1001 stores the session fields in static
 * RegisterActivity fields. With a handler, results go out as messages: what 1 for success, 2 for
 * any other code with the detail text, and 0 for other failures. Without a handler, a success is
 * copied into HttpRequest statics and saved by ParamStore. Once the shared loginInProgress flag is
 * set, success and what-0 reports are suppressed.
 */
package com.nordalix.mybus;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.codec.PasswordEncoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class AutoLoginTask implements Runnable {
	private final String userName;
	private final String password;
	private final Handler handler;
	private final Context context;

	AutoLoginTask(String userName, String password, Handler handler, Context context) {
		this.userName = userName;
		this.password = password;
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			URL url = new URL(AppConfig.xmApiUrl);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			urlConn.setRequestMethod("POST");
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(urlConn.getOutputStream(), "UTF-8"));
			StringBuffer postInfo = new StringBuffer();
			postInfo.append("username=");
			postInfo.append(userName);
			postInfo.append("&password=");
			// The body is concatenated as is, e.g.
			// username=u1&password=<encoded>&format=xml&target=login; only the password goes
			// through an encoder.
			postInfo.append(PasswordEncoder.encode(password));
			postInfo.append("&format=xml&target=login");
			out.write(postInfo.toString());
			out.flush();
			// Any status other than 200 skips parsing and falls through to the final block, which
			// reports what 0.
			if (urlConn.getResponseCode() == 200) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF-8"));
				StringBuffer content = new StringBuffer();
				String tempLin = null;
				// readLine drops line breaks, so the reply is joined into one string before being
				// parsed as UTF-8 bytes.
				while ((tempLin = reader.readLine()) != null) {
					content.append(tempLin);
				}
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				ByteArrayInputStream xmlInputStream = new ByteArrayInputStream(content.toString().getBytes("UTF-8"));
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document xmlDoc = builder.parse(xmlInputStream);
				Element root = xmlDoc.getDocumentElement();
				// A reply without a code element throws here and ends in the outer catch, i.e. the
				// what 0 path.
				String code = root.getElementsByTagName("code").item(0).getFirstChild().getNodeValue();
				Message msg = new Message();
				if (code.equals("1001")) {
					// Session id, user name and sex are each guarded separately, so one missing
					// element does not abort the login; a missing sex falls back to 1.
					try {
						RegisterActivity.extraInfo = root.getElementsByTagName("sessionid").item(0).getFirstChild().getNodeValue();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					try {
						RegisterActivity.userName = root.getElementsByTagName("username").item(0).getFirstChild().getNodeValue();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					try {
						RegisterActivity.loginType = root.getElementsByTagName("sex").item(0).getFirstChild().getNodeValue();
					}
					catch (Exception e) {
						RegisterActivity.loginType = "1";
						e.printStackTrace();
					}
					// Mobile is not guarded: without it the exception reaches the outer catch and
					// the login counts as failed.
					RegisterActivity.account = root.getElementsByTagName("mobile").item(0).getFirstChild().getNodeValue();
					// An empty user name is replaced by a value derived from the mobile number
					// with trimTailAndPad(account, 4, "*").
					if (RegisterActivity.userName.equals("")) {
						RegisterActivity.userName = AppConfig.trimTailAndPad(RegisterActivity.account, 4, "*");
					}
					if (RegisterActivity.loginType.equals("")) {
						RegisterActivity.loginType = "1";
					}
					// Once loginInProgress is set, a success is dropped with no message and
					// nothing saved.
					if (RegisterActivity.loginInProgress) {
						return;
					}
					if ( handler != null ) {
						msg.what = 1;
						handler.sendMessage(msg);
						return;
					}
					// Handler-less path: null-safe defaults are applied while copying into
					// HttpRequest, extraPhone receives the constructor's password, and
					// ParamStore.save persists them.
					AppConfig.lastSearchType = 0;
					HttpRequest.primaryPhone = (RegisterActivity.account == null) ? HttpRequest.UNKNOWN_PHONE : RegisterActivity.account;
					HttpRequest.lastPhone = (RegisterActivity.userName == null) ? "" : RegisterActivity.userName;
					HttpRequest.mode = (RegisterActivity.loginType == null) ? "1" : RegisterActivity.loginType;
					HttpRequest.rawPhone = (RegisterActivity.extraInfo == null) ? "" : RegisterActivity.extraInfo;
					HttpRequest.extraPhone = password;
					ParamStore.save(context);
					Log.i("MyBus", "成功进行了一次自动登录");
					return;
				}
				// Without a handler, a non-1001 code falls through to the final block, which then
				// sends nothing.
				if ( handler != null ) {
					String detail = root.getElementsByTagName("detail").item(0).getFirstChild().getNodeValue();
					msg.what = 2;
					msg.obj = detail;
					handler.sendMessage(msg);
					return;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		if (!RegisterActivity.loginInProgress) {
			if ( handler != null ) {
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}
	}
}
