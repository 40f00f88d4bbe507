/*
 * Shows a greeting and requests data from the city server with request code 1020 and a parameter
 * of 1, displaying a cancellable progress dialog while it waits. The request is started through a
 * handler post and then an AsyncTask that starts a new thread. The onData and onStatus callbacks
 * store the response and post result or error runnables to the main handler. That happens only
 * while the activity is between onResume and onStop.
 */
package com.nordalix.mybus;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.DataCallback;
import com.nordalix.mybus.defines.NotifyBanner;
import com.nordalix.mybus.defines.SingleIntRecord;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

public class HelpActivity extends BaseActivity implements DataCallback{
	private Handler handler = new Handler();
	private HttpRequest dataRequest = null;
	com.nordalix.mybus.defines.MessageDialog.Builder progressDialog = null;
	private ConnectTask connectTask = null;
	/**
	 * Starts true, so callbacks that arrive before the first onResume post nothing.
	 */
	private boolean paused = true;
	
	int responseCode;
	byte []responseData;
	/**
	 * Both runnables are built with this activity, so they can read responseCode and responseData
	 * on the handler thread.
	 */
	Runnable onDataReadyTask = new HelpResponseHandler(this);
	Runnable onDataErrorTask = new HelpErrorRunnable(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.setContentView(R.layout.help);
		if (!AppConfig.checkLoggedIn(this)) return;

		initView();
		
		
	}
	public void initView(){
		String shortTitle = "";
		((TextView) findViewById(R.id.help_Version)).setText(shortTitle + "您好,感谢您使用我们的产品及服务");
		SingleIntRecord param= new SingleIntRecord();
		param.setValue(1);
		this.dataRequest = new HttpRequest(AppConfig.cityServerUrl, 1020, 
				param, this);
		this.connectTask = new ConnectTask();
		// Posting defers execute() to a later turn of the main looper, after initView returns.
		this.handler.post(this.connectTask);
		this.progressDialog = new com.nordalix.mybus.defines.MessageDialog.Builder(this).setMessage(this.getResources().getString(R.string.is_reading_data))
				.setPositiveButton(R.string.cancel, new HelpDialogCloseListener(this)).setCancelable(false).showDialog();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		paused = true;
	}
	
	class ConnectTask extends AsyncTask implements Runnable{
		@Override
		protected Object doInBackground(Object... params) {
			(new Thread(dataRequest)).start();
			return null;
		}
		@Override
		public void run(){
			this.execute();
		}
	}
	@Override
	public void onData(int responseCode, byte[] data) {
		// The response is stored before the post, so the posted runnable sees this response. When
		// paused, the data stays stored but no runnable is posted.
		this.responseCode = responseCode;
		this.responseData = data;
		if (!paused) handler.post(this.onDataReadyTask);
	}
	
	@Override
	public void onStatus(int status) {
		if (!paused) handler.post(this.onDataErrorTask);
	}
	
	private class LinkSpan extends ClickableSpan {

	    private String url;

	    LinkSpan(String url) {
	        this.url = url;
	    }

	    @Override
	    public void onClick(View widget) {
	        // Passes the span's URL to NotifyBanner.openUrl with this activity as context.
	        NotifyBanner.openUrl(HelpActivity.this,url);
	    }
	}
	
}
