/*
 * Older feedback screen that submits advice through a dialog-driven flow and receives the outcome
 * through the ResultListener callbacks. sendAdvice validates the text, may show a one-time login
 * prompt, then shows a progress dialog with a cancel button, stores an AppConfig in request and
 * posts SubmitAdviceTask to the handler. Both result callbacks store the code and data on the
 * activity and post refreshTask only while the screen is resumed and the user has not cancelled.
 * The paused and cancelled flags are the state shared between the lifecycle methods, the cancel
 * listener and these callbacks.
 */
package com.nordalix.mybusfj;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nordalix.mybusfj.defines.AdviceData;
import com.nordalix.mybusfj.defines.AlertDialogBuilder;
import com.nordalix.mybusfj.defines.AppConstants;
import com.nordalix.mybusfj.defines.BaseActivity;
import com.nordalix.mybusfj.defines.ResultListener;
import com.nordalix.mybusfj.net.AppConfig;

/**
 * 意见反馈的界面
 */
public class AdviceActivityOld extends BaseActivity implements ResultListener
{

	private Spinner typeSpinner = null;
	EditText contentEdit;
	String contact = "";
	AppConfig request = null;
	
	/**
	 * Starts true and is cleared only in onResume, so results arriving before the first resume or
	 * after onStop are stored but not acted on.
	 */
	private boolean paused = true;
	Handler handler = new Handler();
	
	private Button submitButton = null;
	private Button replyButton = null;
	
	@Override
	public final void updateTipVisibility()
	{
		// Shows the reply badge when AdviceActivity's static unread count is positive, otherwise
		// removes it from the layout.
		ImageView imageView = (ImageView) findViewById(R.id.new_tip_reply);
   		
		if( AdviceActivity.unreadCount > 0 )
		{
			imageView.setVisibility(View.VISIBLE);
		}
		else
        {
			imageView.setVisibility(View.GONE);
		}
		
	}
	
	AlertDialogBuilder progressDialog = null;
	
	/**
	 * Set by the cancel listener through markCancelled and reset at the start of each submission.
	 */
	boolean cancelled = false;
	
	/**
	 * Empty unless the city-specific branch in onCreate fills it; it is appended to the login
	 * prompt message.
	 */
	String tipText = "";

	// 以下静态方法供监听器调用
	static void clearProgressDialog(AdviceActivityOld old)
	{
		old.progressDialog = null;
	}

	static void sendAdvice(AdviceActivityOld old)
	{
		String text = old.contentEdit.getText().toString().trim();
		if( text.equals("") )
		{
			AppConstants.showToast(old, "请输入留言内容");
		}
		else if( !AppConfig.isLoggedIn() && !loginPromptShown && RegisterActivity.isLoginEnabled() )
		{
			// 未登录时仅提示一次登录
			loginPromptShown = true;
			new AlertDialogBuilder(old).setTitle("提示")
					.setMessage("尊敬的用户，感谢您对我们的产品提出宝贵意见，为了及时向您反馈意见处理情况，建议您登录系统。"
					+ old.tipText).setPositiveButton("登录", new LoginClickListener(old))
					.setNegativeButton("不登录提交", new SubmitWithoutLoginListener(old)).setCancelable(true).create()
					.show();
		}
		else
		{
			// Reset first so a cancel from an earlier submission does not suppress this result.
			old.cancelled = false;
			old.progressDialog = new AlertDialogBuilder(old).setMessage(old.getResources().getString(R.string.is_submiting_data))
					.setPositiveButtonRes(R.string.cancel, new SubmitCancelListener(old)).setCancelable(false).showDialog();
			AdviceData data = new AdviceData();
			data.setUserId(AppConstants.userId);
			data.setAdviceType(old.contact);
			data.setContent(text);
			old.request = new AppConfig(AppConstants.adviceSubmitUrl, 77, data, old);
			SubmitAdviceTask task = new SubmitAdviceTask(old);
			// The send runs as a task posted to the handler rather than inline here.
			old.handler.post(task);
		}
	}

	static void markCancelled(AdviceActivityOld old)
	{
		old.cancelled = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (AppConstants.isInitialized(this))
		{
			this.setContentView(R.layout.advice);

			// Keeps the keyboard hidden when the screen opens, even though the screen has a text
			// box.
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			typeSpinner = (Spinner) findViewById(R.id.adviceType);
			
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
					this, R.array.advicetype, 
					android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			typeSpinner.setAdapter(adapter);
			
			typeSpinner.setOnItemSelectedListener(
					new OldAdviceTypeSelectedListener(this)
					);

			Intent intent = this.getIntent();
			String content = intent.getStringExtra("AdviceInfo");
			intent.getIntExtra("HomeMenuVisibilty", 0);
			
			contentEdit = (EditText)findViewById(R.id.adviceContent);
			if( content != null )
			{
				contentEdit.setText(content);  
			}
			else
			{
				contentEdit.setText("");
			}

			
			
			contentEdit.setOnEditorActionListener(new AdviceEditorActionListener(this));
			
			submitButton = (Button)findViewById(R.id.button_ok);
			
			submitButton.setOnClickListener(
					new OldSubmitClickListener(this, (byte) 0)
					);

			replyButton = (Button)findViewById(R.id.button_reply);

			replyButton.setOnClickListener(
					new ReplyClickListener(this, (byte) 0)
					);
			
			tipsView = (TextView)findViewById(R.id.advice_tips_TV);
			
			// For city code "0592" without login the tip is appended to the layout's existing text
			// and kept for the login prompt; for "0750" the text is replaced; other codes keep the
			// layout text.
			if( AppConstants.cityCode.equals("0592") &&
					AppConfig.isLoggedIn() == false )
			{
				tipText = "\n温馨提示：注册后提交意见留言，有机会获得话费赠送哦。";
				String viewText = tipsView.getText().toString();
				tipsView.setText(viewText + tipText);
			}
			else if( AppConstants.cityCode.equals("0750") )
			{
				tipsView.setText("如果您发现线路或站点不准，对当地公交公司运营、服务有什么意见或建议，请告诉我们，谢谢！");
			}
			
			finishSetup();
		}
		
		

	}

	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		paused = false;
		
		updateTipVisibility();
		
	}


	@Override
	protected void onStop()
	{
		super.onStop();
		paused = true;
	}
	
	/**
	 * Static, so once the prompt has appeared it is not shown again by any later instance while
	 * the process lives.
	 */
	static boolean loginPromptShown = false;

	Runnable refreshTask = new OldAdviceResultTask(this);

	/**
	 * Kept on the activity because the posted task receives only the activity and reads the last
	 * result from it.
	 */
	int resultCode;
	byte[] resultData;
	
	@Override
	public final void onSubmitResult(int code)
	{
		this.resultCode = code;
		
		// Cleared so a code-only result does not leave bytes from an earlier call behind.
		this.resultData = null;
		
		if( paused == false && cancelled == false )
		{
			handler.post(refreshTask);
		}
		
	}
	
	@Override
	public final void onSubmitResultData(int code, byte[] data)
	{
		this.resultCode = code;
		
		this.resultData = data;
		
		if( paused == false && cancelled == false )
		{
			handler.post(refreshTask);
		}
		
	}
	
	private TextView tipsView;

}
