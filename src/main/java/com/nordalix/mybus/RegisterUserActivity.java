/*
 * Collects a new account's phone, name, sex and password, asks the server for a verification code
 * and then submits the registration. Input is copied into static fields, and each network call
 * runs on its own thread, posts a form to AppConfig.xmApiUrl and parses an XML reply. The outcome
 * reaches the UI through handler as a Message whose arg1 tells which call it was. A progress
 * dialog is shown before each request, and the static canceled flag, cleared when that dialog is
 * shown, decides whether a finished request still reports back. Leaving with any field filled asks
 * for confirmation first.
 */
package com.nordalix.mybus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybus.codec.PasswordEncoder;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybusfj.R;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class RegisterUserActivity extends BaseActivity
{
	/**
	 * Static so the worker threads and static request methods can read the latest input;
	 * checkInput overwrites them from the text fields before each registration.
	 */
	public static String phone;
	public static String username = "";
	public static String sex = "1";
	public static String password = "";
	public static String repassword = "";
	public static String randCode = "";
	/**
	 * Checked by both request methods just before posting their result; when true the reply is
	 * dropped. showProgress clears it at the start of each request.
	 */
	static boolean canceled = false;

	private EditText phoneEdit;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private EditText repasswordEdit = null;
	private EditText randCodeEdit;
	private RadioGroup sexGroup;
	private Button registerButton = null;
	private Button cancelButton = null;
	private Button sendRandCodeButton = null;
	private MessageDialog.Builder progressDialog = null;
	private View backView = null;
	private View homeView = null;
	
	/**
	 * Receives the Message each request posts: arg1 is 1 for the verification-code request and 2
	 * for registration, and what is 1, -1 or 0.
	 */
	Handler handler = new RegisterUserHandler(this);
	// ====================================================================
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.register_user);
		// When the login check fails, onCreate stops here, before any view or listener is set up.
		if (!AppConfig.checkLoggedIn(this))
			return;

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Reset because static fields live as long as the process; without this a reopened screen
		// would start from the previous attempt's values.
		phone = "";
		username = "";
		sex = "1";
		password = "";
		randCode = "";
		canceled = false;

		initTitle();

		setBottomBarVisibility(View.GONE);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		usernameEdit = (EditText) findViewById(R.id.et_username);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		repasswordEdit = (EditText) findViewById(R.id.repassword);
		repasswordEdit.setOnEditorActionListener(new RegisterUserEditorListener(this));
		randCodeEdit = (EditText) findViewById(R.id.et_randcode);

		registerButton = (Button) findViewById(R.id.register);
		registerButton.setOnClickListener(new RegisterClickListener());
		sendRandCodeButton = (Button) findViewById(R.id.sendrandcode);
		sendRandCodeButton.setOnClickListener(new SendRandCodeClickListener());
		cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new CancelClickListener());

		backView = findViewById(R.id.back);
		backView.setOnClickListener(new BackClickListener());

		homeView = findViewById(R.id.home);
		homeView.setOnClickListener(new HomeClickListener());

		sexGroup = (RadioGroup) findViewById(R.id.sexGroup);
		// Male is preselected, matching the default sex value "1".
		sexGroup.check(R.id.male);

		// inBackground belongs to BaseActivity; it is false while the screen is in front and set
		// true in onPause.
		inBackground = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		inBackground = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		inBackground = false;
	}

	private void initTitle() {
		TextView title = (TextView) findViewById(com.nordalix.mybus.R.id.title);
		title.setText("新用户注册");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the system does not close the screen itself and
		// confirmExit decides instead.
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	private class SendRandCodeClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			requestRandCode(RegisterUserActivity.this);
		}
	}

	private class RegisterClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			register(RegisterUserActivity.this);
		}
	}

	private class CancelClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			confirmExit();
		}
	}
	
	private class BackClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			confirmExit();
		}
	}
	
	class HomeClickListener implements View.OnClickListener
	{
		final RegisterUserActivity activity = RegisterUserActivity.this;
		private HomeClickListener()
		{
		}

		@Override
        public void onClick(View v)
        {
        	// Same emptiness test as confirmExit; the text is not trimmed here, so a field holding
        	// only spaces counts as input.
        	if (phoneEdit.getText().toString().equals("")
    				&& usernameEdit.getText().toString().equals("")
    				&& passwordEdit.getText().toString().equals("")
    				&& repasswordEdit.getText().toString().equals("")
    				&& randCodeEdit.getText().toString().equals(""))
    		{
    	    	// REORDER_TO_FRONT brings an existing MainTabHostActivity forward instead of
    	    	// stacking a new one, and finish removes this screen.
    	    	Intent i = new Intent(RegisterUserActivity.this, MainTabHostActivity.class);
    	    	i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		    startActivity(i);
    			finish();
    		}
    		else
    		{
    			new MessageDialog.Builder(RegisterUserActivity.this)
    					.setMessage("您确定关闭注册窗口吗？")
    					.setPositiveButton("是",
    							new RegisterSuccessListener(this))
    					.setNegativeButton("否",
    							new RegisterSuccessNoopListener(this)).create()
    					.show();
    		}
        }
    }

	private void confirmExit()
	{
		// With all five fields empty there is nothing to lose, so the screen closes without
		// asking.
		if (phoneEdit.getText().toString().equals("")
				&& usernameEdit.getText().toString().equals("")
				&& passwordEdit.getText().toString().equals("")
				&& repasswordEdit.getText().toString().equals("")
				&& randCodeEdit.getText().toString().equals(""))
		{
			finish();
		}
		else
		{
			new MessageDialog.Builder(this)
					.setMessage("您确定关闭注册窗口吗？")
					.setPositiveButton("是",
							new RegisterUserFinishListener(this))
					.setNegativeButton("否",
							new RegisterUserNoopListener(this)).create()
					.show();
		}
	}
	public void requestRandCode(Context ctx)
	{
		// The trimmed number is stored in the static phone before the thread starts; a blank entry
		// only shows a toast and sends nothing.
		phone = phoneEdit.getText().toString().trim();
		if (phone.trim().equals(""))
		{
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// showProgress must run first because it clears canceled; otherwise an earlier cancel
			// would suppress this reply.
			showProgress("正在获取验证码，请稍等。。。");
			startSendRandCodeThread(phone, handler);
		}
	}

	public void register(Context ctx)
	{
		// checkInput fills the static fields that startRegisterThread passes on, so it has to run
		// first.
		if (checkInput())
		{
			showProgress("正在注册，请稍等。。。");
			// Any checked id other than male, including no selection, maps to "2".
			if (sexGroup.getCheckedRadioButtonId() == R.id.male)
			{
				sex = "1";
			}
			else
			{
				sex = "2";
			}
			startRegisterThread(phone, username, sex, password, randCode, handler);
		}
	}

	/**
	 * Checks run in order and only the first failure shows a toast; e.g. an empty name plus
	 * mismatched passwords reports only the name. Passwords are compared after trimming, so "abc "
	 * and "abc" count as equal.
	 */
	private boolean checkInput()
	{
		boolean ret = false;
		phone = phoneEdit.getText().toString().trim();
		username = usernameEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		repassword = repasswordEdit.getText().toString().trim();
		randCode = randCodeEdit.getText().toString().trim();
		
		if (phone.trim().equals(""))
		{
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		}
		else if (username.trim().equals(""))
		{
			Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
		}
		else if (password.trim().equals(""))
		{
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		}
		else if (randCode.trim().equals(""))
		{
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
		}
		else if (!password.equals(repassword))
		{
			Toast.makeText(this, "2次输入的密码不一致", Toast.LENGTH_SHORT).show();
		}
		else
		{
			ret = true;
		}
		return ret;
	}

	/**
	 * Returns as soon as the thread is started; the phone and handler go to the task and nothing
	 * here waits for it.
	 */
	public static void startSendRandCodeThread(String phone, Handler handler)
	{
		Thread t = new Thread(new RegisterUserRequestTask(phone, handler),
				"启动获取验证码线程");
		t.start();
	}

	public static void startRegisterThread(String phone, String username,
			String sex, String password, String randcode, Handler handler)
	{
		Thread t = new Thread(new RegisterUserSubmitTask(phone, username, sex, password, randcode, handler),
				"启动注册线程");
		t.start();
	}

	/**
	 * resultCode stays 0 when any exception occurs, becomes 1 when the reply's code is "1001"
	 * (text from result) and -1 otherwise (text from detail).
	 */
	protected static void sendRandCodeRequest(String phone, Handler handler)
	{
		String result = "";
		int resultCode = 0;
		try
		{
			URL url = new URL(AppConfig.xmApiUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStreamWriter out = new OutputStreamWriter(
					conn.getOutputStream(), "UTF-8");
			// phone goes into the form body as typed, after trimming.
			out.write("mobile=" + phone + "&target=sendrandcode&format=xml");
			out.flush();
			InputStreamReader is = new InputStreamReader(conn.getInputStream(),
					"UTF-8");
			int temp = 0;
			StringBuffer sb = new StringBuffer();
			// Reads one char at a time until end of stream; the text is turned back into UTF-8
			// bytes below because the parser takes a byte stream.
			while ((temp = is.read()) != -1)
				sb.append((char) temp);
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory
					.newInstance();
			// refuse DOCTYPE declarations so replies cannot pull in external entities
			try
			{
				builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			}
			catch (ParserConfigurationException e)
			{
				// Fallback when the parser does not know that feature: entity references are left
				// unexpanded instead.
				builderFactory.setExpandEntityReferences(false);
			}
			DocumentBuilder builder;
			try
			{
				Document doc;
				ByteArrayInputStream bi = new ByteArrayInputStream(sb
						.toString().getBytes("UTF-8"));
				builder = builderFactory.newDocumentBuilder();
				doc = builder.parse(bi);
				Element root = doc.getDocumentElement();
				// A reply lacking a code, result or detail element with text throws a
				// NullPointerException, which the inner catches miss and the outer catch turns
				// into the generic error text.
				String code = root.getElementsByTagName("code").item(0).getFirstChild().getNodeValue();
				if (code.equals("1001"))
				{
					result = root.getElementsByTagName("result").item(0).getFirstChild().getNodeValue();
					resultCode = 1;
				}
				else
				{
					result = root.getElementsByTagName("detail").item(0).getFirstChild().getNodeValue();
					resultCode = -1;
				}
			}
			catch (ParserConfigurationException e)
			{
				e.printStackTrace();
				// resultCode is still 0 here, so the UI receives what=0 with the error text.
				result = "系统异常";
			}
			catch (SAXException e)
			{
				e.printStackTrace();
				result = "系统异常";
			}
		}
		catch (Exception e)
		{
			Log.i("MyBus", "err");
			e.printStackTrace();
			result = "系统异常";
		}
		// A null handler or a canceled request means the outcome is discarded without any notice.
		if (handler != null && !canceled)
		{
			Message m = new Message();
			m.what = resultCode;
			m.obj = result.toString();
			// arg1 of 1 marks the code request so the handler can tell it from registration, which
			// uses 2.
			m.arg1 = 1;
			handler.sendMessage(m);
		}
	}

	/**
	 * Same flow as sendRandCodeRequest but with one catch for every failure, and the message text
	 * always comes from detail whether or not the code is "1001".
	 */
	protected static void registerRequest(String phone, String username,
			String sex, String password, String randCode, Handler handler)
	{
		String result = "";
		int resultCode = 0;
		try
		{
			URL url = new URL(AppConfig.xmApiUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStreamWriter out = new OutputStreamWriter(
					conn.getOutputStream(), "UTF-8");
			// Only the password passes through PasswordEncoder; every other value goes into the
			// body unchanged.
			String data = "username=" + username
					+ "&sex=" + sex
					+ "&password=" + PasswordEncoder.encode(password)
					+ "&mobile=" + phone
					+ "&smscode=" + randCode
					+ "&type=3&target=register&format=xml";
			out.write(data);
			out.flush();
			InputStreamReader is = new InputStreamReader(conn.getInputStream(),
					"UTF-8");
			int temp = 0;
			StringBuffer sb = new StringBuffer();
			while ((temp = is.read()) != -1)
				sb.append((char) temp);
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory
					.newInstance();
			// refuse DOCTYPE declarations so replies cannot pull in external entities
			try
			{
				builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			}
			catch (ParserConfigurationException e)
			{
				builderFactory.setExpandEntityReferences(false);
			}
			DocumentBuilder builder;
			Document doc;
			ByteArrayInputStream bi = new ByteArrayInputStream(sb
					.toString().getBytes("UTF-8"));
			builder = builderFactory.newDocumentBuilder();
			doc = builder.parse(bi);
			Element root = doc.getDocumentElement();
			String code = root.getElementsByTagName("code").item(0).getFirstChild().getNodeValue();
			result = root.getElementsByTagName("detail").item(0).getFirstChild().getNodeValue();
			// e.g. code "1001" gives what=1; any other code, such as "2003", gives what=-1 with
			// the server's detail text.
			if (code.equals("1001"))
			{
				resultCode = 1;
			}
			else
			{
				resultCode = -1;
			}
		}
		catch (Exception e)
		{
			Log.i("MyBus", "err");
			e.printStackTrace();
			result = "系统异常";
		}
		if (handler != null && !canceled)
		{
			Message m = new Message();
			m.what = resultCode;
			m.arg1 = 2;
			m.obj = result;
			handler.sendMessage(m);
		}
	}

	private void showRegisterSuccess(String msg)
	{
		// Shows msg under a success title, with each of the two buttons handled by its own
		// listener.
		new MessageDialog.Builder(this)
				.setTitle("注册成功").setMessage(msg).setMessageCentered(false)
				.setPositiveButton("用该帐号登录",
						new RegisterUserResultListener(this))
				.setNegativeButton("返回", new RegisterUserCloseListener(this))
				.create().show();
	}

	// ============ Progress dialog support
	private void showProgress(String msg)
	{
		// Any failure while building the dialog is ignored, so the request still starts even if no
		// dialog appears.
		try
		{
			// Clearing canceled here ties it to the request about to start; the dialog is made
			// non-cancelable, leaving its cancel button as the way to close it.
			canceled = false;
			progressDialog = new MessageDialog.Builder(this)
					.setMessage(msg)
					.setPositiveButton(R.string.cancel,
							new RegisterUserCancelListener(this)).setCancelable(false)
					.showDialog();
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void dismissProgress()
	{
		try
		{
			// The null check makes repeated calls harmless, and nulling the field makes later
			// calls skip.
			if (progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		catch (Exception e)
		{
		}
	}

	@Override
	protected void onDestroy()
	{
		// Closing the dialog before the window goes away keeps it from staying attached to a
		// destroyed activity.
		dismissProgress();
		super.onDestroy();
	}

}
