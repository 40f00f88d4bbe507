package com.nordalix.mybus;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Account information of the logged-in user: user name and sex, changed after an SMS code check
 * on the accounts server (target=modifyinfo). Replies go to ModifyInfoHandler: arg1 1 for the
 * code request, otherwise the change, with what 1001 on success or the server's error code.
 */
public class ModifyPersonalInfoActivity extends BaseActivity {
	/** Set by the progress dialog's cancel button; the pending reply is then dropped. */
	static boolean cancelled = false;

	/**
	 * Created with the activity; the worker threads send their replies through it.
	 */
	Handler messageHandler = new ModifyInfoHandler(this);
	RadioGroup sexGroup;
	private EditText phoneEdit;
	private EditText userNameEdit;
	private EditText codeEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modify_personal_info);
		// When not logged in, the rest of setup is skipped, so the fields stay unbound.
		if (!AppConfig.checkLoggedIn(this))
			return;
		setTitleText("帐号信息");
		// cancelled is static and can still be true from an earlier screen.
		cancelled = false;
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		userNameEdit = (EditText) findViewById(R.id.et_username);
		codeEdit = (EditText) findViewById(R.id.et_randcode);
		sexGroup = (RadioGroup) findViewById(R.id.sexGroup);
		phoneEdit.setText(HttpRequest.getPrimaryPhone());
		// The user name box shows HttpRequest.lastPhone, the field a successful change writes the
		// name to.
		userNameEdit.setText(HttpRequest.lastPhone);
		// Mode "2" selects female and anything else male; a null mode throws.
		sexGroup.check(HttpRequest.mode.equals("2") ? R.id.female : R.id.male);
		((Button) findViewById(R.id.sendrandcode)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each new request resets cancelled, so its own reply is delivered.
				cancelled = false;
				showProgressDialog(false, getResources().getString(R.string.is_submiting_data));
				// The phone is read and trimmed on the UI thread before the worker starts.
				new Thread(new SendCodeTask(ModifyPersonalInfoActivity.this, phoneEdit.getText().toString().trim())).start();
			}
		});
		((Button) findViewById(R.id.submit)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancelled = false;
				showProgressDialog(false, getResources().getString(R.string.is_submiting_data));
				new Thread(new SubmitInfoTask(ModifyPersonalInfoActivity.this, phoneEdit.getText().toString().trim(),
						userNameEdit.getText().toString().trim(), codeEdit.getText().toString().trim())).start();
			}
		});
		((Button) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** Asks the accounts server to send an SMS code (the sign-up screen's request). */
	static void requestVerifyCode(String phone, Handler handler) {
		RegisterUserActivity.sendRandCodeRequest(phone, handler);
	}

	/**
	 * Posts the new user name and sex; on success the stored account takes them over.
	 */
	static void postModifyInfo(Context context, String phone, String userName, String code, String mode, Handler handler) {
		// -2000 remains when the request or the parsing fails, so the handler still receives a
		// code.
		int resultCode = -2000;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig.xmApiUrl).openConnection();
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
			// The session id field carries HttpRequest.rawPhone; mode goes in unencoded.
			out.write("mobile=" + URLEncoder.encode(phone, "UTF-8") + "&username=" + URLEncoder.encode(userName, "UTF-8")
					+ "&sex=" + mode + "&randcode=" + URLEncoder.encode(code, "UTF-8") + "&sessionid="
					+ URLEncoder.encode(HttpRequest.rawPhone, "UTF-8") + "&target=modifyinfo&format=xml");
			out.flush();
			InputStream in = conn.getInputStream();
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			// Reads the text of the first code element; a missing element throws and leaves -2000.
			String value = root.getElementsByTagName("code").item(0).getFirstChild().getNodeValue().trim();
			resultCode = Integer.parseInt(value);
			// Only on 1001 are the stored name and mode changed and saved.
			if (resultCode == 1001) {
				HttpRequest.lastPhone = userName;
				HttpRequest.mode = mode;
				ParamStore.save(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Nothing is sent when cancelled or without a handler; arg1 2 marks this as a change
		// reply.
		if (handler != null && !cancelled) {
			Message m = new Message();
			m.what = resultCode;
			m.arg1 = 2;
			handler.sendMessage(m);
		}
	}
}
