/*
 * Password-reset screen: the user enters a phone number, requests a verification code, then
 * submits the code and the new password twice. Both network steps run on new threads, so the UI
 * thread never waits on HTTP. requestRandCode and changePassword send a form POST to
 * AppConfig.xmApiUrl and read the first <code> element of the XML reply. They report back to a
 * Handler with a Message: what holds the result and arg1 the request type (1 for the code request,
 * 2 for the password change). The static dismissed flag is shared with those threads. It is set
 * false when a progress dialog opens and true when the user cancels, and while it is true no
 * result is delivered.
 */
package com.nordalix.mybus;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.codec.PasswordEncoder;
import com.nordalix.mybusfj.R;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FindPWDActivity extends BaseActivity {
    /**
     * Static, so it is one value for all instances and all worker threads.
     */
    static boolean dismissed = false;
    
    private EditText phoneEdit = null;
	private EditText randCodeEdit = null;
	private EditText passwordEdit = null;
	private EditText repasswordEdit = null;
    private Button sendCodeButton = null;
    private Button submitButton = null;
    
    /**
     * Holds the dialog that is currently showing; it is null when no dialog is open.
     */
    private MessageDialog.Builder progressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.findpwd);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
	    initTitle();
        setBottomBarVisibility(View.GONE);
        
        phoneEdit = (EditText) findViewById(R.id.phone);
        // Fills in the known phone number when HttpRequest has one.
        if (HttpRequest.hasPhoneValue()) {
        	phoneEdit.setText(HttpRequest.primaryPhone);
        }
        
        randCodeEdit = (EditText) findViewById(R.id.randcode);
        passwordEdit = (EditText) findViewById(R.id.password);
        repasswordEdit = (EditText) findViewById(R.id.repassword);
        repasswordEdit.setOnEditorActionListener(new AdBanner(this));
        sendCodeButton = (Button) findViewById(R.id.sendrandcode);
        submitButton = (Button) findViewById(R.id.submit);
        
        // Cleared here and in onResume, set in onPause, so it is true only while the screen is
        // paused.
        isPaused = false;
    }
    
    @Override
    public void onPause() {
		super.onPause();
		isPaused = true;
	}
	
    @Override
    protected void onResume() {
		super.onResume();
		isPaused = false;
	}
    
    /**
     * Matches the clicked view by identity against the two stored buttons; any other view does
     * nothing.
     */
    public void buttonClicked(View view) {
    	String phone = phoneEdit.getText().toString().trim();//取出输入的手机号码
        if (view == sendCodeButton) {
        	// Only the length is checked, so a 10-character entry is rejected but 11 non-digit
        	// characters pass.
        	if (phone.trim().length() != 11) {
                Toast.makeText(this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
                return;
            }
        	// The dialog is shown before the thread starts, which resets dismissed so that this
        	// request's result is delivered.
        	showProgressDialog("正在获取验证码，请稍等。。。");
        	new Thread(new RandCodeTask(this, phone), "启动获取验证码线程").start();
        }
        else if (view == submitButton) {
        	submit();
        }
    }
    
    public void submit() {
    	String phone = phoneEdit.getText().toString().trim();
    	String randCode = randCodeEdit.getText().toString().trim();
    	String password = passwordEdit.getText().toString().trim();
    	String repassword = repasswordEdit.getText().toString().trim();
    	
    	// Checks run in order and only the first failure is shown as a toast, e.g. an empty code
    	// with mismatched passwords reports only the missing code.
    	if (phone.trim().equals("")) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (randCode.trim().equals("")) {
        	Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
    	}
        else if (password.trim().equals("")) {
        	Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
    	}
    	else if (!password.equals(repassword)) {
        	Toast.makeText(this, "2次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
    	}
    	     	
    	showProgressDialog("正在修改密码，请稍候。。。");
        Thread pwdchangeThread = new Thread(new ChangePasswordTask(this, phone, password, repassword, randCode), "启动修改密码线程");
        pwdchangeThread.start();
    }
    
    /**
     * Worker-thread body for the password change: it posts the phone, the code and both encoded
     * passwords, then reports the server's numeric code with arg1 = 2.
     */
    protected static void changePassword(Context context, String phone, String password, String repassword, String randCode, Handler handler) {
		try {
			URL url = new URL(AppConfig.xmApiUrl);// 创建一个URL对象
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();// 使用URL打开一个HttpURLConnection
			urlConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			urlConn.setDoInput(true); // Allow Inputs
			urlConn.setDoOutput(true); // Allow Outputs
			urlConn.setRequestMethod("POST");

			// Write
			OutputStream out = urlConn.getOutputStream();
			OutputStreamWriter bw = new OutputStreamWriter(out, "UTF-8");
			//设置发送的参数
			bw.write("mobile=" + phone+"&randCode=" + randCode+"&password=" + PasswordEncoder.encode(password)+
					 "&password2=" + PasswordEncoder.encode(repassword)+"&target=changepwd&format=xml");
			bw.flush();

			// Read
			InputStreamReader br = new InputStreamReader(urlConn.getInputStream(), "UTF-8");
			StringBuffer sb = new StringBuffer();
			int ch;
			// Reads the reply one character at a time until the stream ends (-1).
			while ((ch = br.read()) != -1) {
				sb.append((char) ch);
			}
			
			// The text is turned back into UTF-8 bytes because the DOM parser takes an
			// InputStream.
			ByteArrayInputStream xmlInput = new ByteArrayInputStream(sb.toString().getBytes("UTF-8"));
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder;
			builder = factory.newDocumentBuilder();
			Document doc = builder.parse(xmlInput);
			
			Element root = doc.getDocumentElement();
			NodeList codeNodeList = root.getElementsByTagName("code");
			// Uses the text of the first <code> element; if it is missing, the exception goes to
			// the catch below and is reported as code 0.
			String codeStr = codeNodeList.item(0).getFirstChild().getNodeValue();
			// "1001" is taken as success: the new password is stored in HttpRequest.extraPhone and
			// persisted before the result is posted.
			if (codeStr.equals("1001")) {
				HttpRequest.extraPhone = password;
				ParamStore.save(context);
			}
			// Non-numeric code text throws here and is reported as 0, but only after any 1001 save
			// above has already happened.
			int code = Integer.parseInt(codeStr);
			
			// No message is sent when there is no handler or the user cancelled the dialog.
			if (handler!=null && dismissed == false) {
				Message msg = new Message();
				msg.what = code;
				msg.arg1 = 2;
				handler.sendMessage(msg);
			}
		} catch (Exception ex) {
			Log.i("MyBus", "err");
			ex.printStackTrace();
			// Every failure, whether network, parsing or missing element, reaches the UI as what =
			// 0.
			int code = 0;
			if (handler!=null && dismissed == false) {
				Message msg = new Message();
				msg.what = code;
				msg.arg1 = 2;
				handler.sendMessage(msg);
			}
		}
	}
    
    protected static void requestRandCode(String mobileNo, Handler handler) {
    	// Unlike changePassword, the result here is reduced to 1 (server returned 1001) or 0
    	// (anything else).
    	int code = 0;
		String message = null;
		try {
			URL url = new URL(AppConfig.xmApiUrl);// 创建一个URL对象
			// 使用URL打开一个HttpURLConnection
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			urlConn.setDoInput(true); // Allow Inputs
			urlConn.setDoOutput(true); // Allow Outputs
			urlConn.setRequestMethod("POST");

			// Write
			OutputStream out = urlConn.getOutputStream();
			OutputStreamWriter bw = new OutputStreamWriter(out, "UTF-8");
			//设置发送的参数
			bw.write("mobile=" + mobileNo + "&target=findpwd" + "&format=xml");
			bw.flush();

			// Read
			InputStreamReader br = new InputStreamReader(urlConn.getInputStream(), "UTF-8");
			StringBuffer sb = new StringBuffer();
			int ch;
			while ((ch = br.read()) != -1) {
				sb.append((char) ch);
			}
			
			ByteArrayInputStream xmlInput = new ByteArrayInputStream(sb.toString().getBytes("UTF-8"));
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder;
			builder = factory.newDocumentBuilder();
			Document doc = builder.parse(xmlInput);
			
			Element root = doc.getDocumentElement();
			NodeList codeNodeList = root.getElementsByTagName("code");
			if (!codeNodeList.item(0).getFirstChild().getNodeValue().equals("1001")) {
				Log.i("MyBus", "err");
			}
			else {
				Log.i("MyBus", "发送成功");
				code = 1;
			}
			// 成功或失败都取服务器返回的说明
			try {
			    NodeList detailNodeList = root.getElementsByTagName("detail");
			    message = detailNodeList.item(0).getFirstChild().getNodeValue(); 
			}
			catch (Exception e) {
				e.printStackTrace();
				message = "获取验证码失败!";
			}
		} catch (ParserConfigurationException ex) {
			ex.printStackTrace();
			message = "获取验证码失败!";
		} catch (SAXException ex) {
			ex.printStackTrace();
			message = "获取验证码失败!";
		} catch (Exception ex) {
			Log.i("MyBus", "err");
			ex.printStackTrace();
			code = 0;
			message = "获取验证码失败!";
		}

		// obj carries the server's detail text or the fallback message, for the UI to show.
		if (handler!=null && dismissed == false) { //通知界面
			Message msg = new Message();
			msg.what = code; // 结果
			msg.arg1 = 1; // 请求类型
			msg.obj = message;
			handler.sendMessage(msg);
		}
    }

    Handler handler = new AdRequest(this);
    
    /**
     * Resets dismissed before building the dialog, so a cancel from an earlier request cannot
     * block this one's result; any exception while showing is ignored.
     */
    private void showProgressDialog(String message) {
    	try {
    		FindPWDActivity.dismissed = false;
    		progressDialog = new MessageDialog.Builder(this)
            .setMessage(message)
			.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
                    // Setting this first stops the worker thread from posting its result once it
                    // finishes.
                    FindPWDActivity.dismissed = true;
                    progressDialog.dismiss();
                    progressDialog.dismiss();
                    progressDialog = null;
	            }
	          })
	        .setCancelable(false)
            .showDialog();
    	}
    	catch (Exception e) {
    		
    	}
    }
    
    /**
     * Safe to call when no dialog is open because of the null check; it leaves progressDialog null
     * afterwards.
     */
    public void dismissProgressDialog() {
    	try {
    		if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog.dismiss();
                progressDialog = null;
            }
    	}
    	catch (Exception e) {
    		
    	}
    }
    
    @Override
    protected void onDestroy() {
    	// Closes any open dialog before the activity is torn down, so none stays attached to the
    	// destroyed window.
    	dismissProgressDialog();
		super.onDestroy();
	}
    
    private void initTitle() {
    	String title = AppConfig.getPasswordActionLabel();
    	TextView titleText = (TextView) findViewById(com.nordalix.mybus.R.id.title);
		titleText.setText(title);
    }
 
}
