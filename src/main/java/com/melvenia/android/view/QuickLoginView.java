/*
 * Shows a progress bar and a welcome line chosen at random as a BaseView, with no title, listeners
 * or reload action. Progress comes only through response: action -10002 with isSuccess equal to 0
 * and a non-null result sets the bar to that value and picks a new welcome line.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.help.DeviceHelp;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

import java.util.Random;

/**
 * 快速登录的界面
 *
 */
public class QuickLoginView extends BaseView{

	public QuickLoginView(Context context, ICallBack iCallBack) {
		super(context, iCallBack);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.quick_login;
	}
	@Override
	protected android.view.View.OnClickListener getReloadListener() {
		return null;
	}
	@Override
	protected void findViews() {
		progessBar = (ProgressBar)findViewById(R.id.quick_progress);
		tvWelcomeWord = (TextView)findViewById(R.id.welcome_word);
		tvWelcomeWord.setText(welcomeStrings[Math.abs(new Random().nextInt()) % welcomeStrings.length]);
	}
	
	@Override
	protected void setListensers() {
	}
	/**
	 * Other action codes are ignored.
	 */
	@Override
	public void response(int action, ResponseBean responseBean) {
		switch (action) {
			case -10002:
				if (responseBean != null && responseBean.isSuccess == 0 && responseBean.result != null) {
					// The result must be an Integer, or this cast throws a ClassCastException.
					int progress = (Integer) responseBean.result;
					progessBar.setProgress(progress);
					tvWelcomeWord.setText(welcomeStrings[Math.abs(new Random().nextInt()) % welcomeStrings.length]);
				}
				break;
		}
	}

	private ProgressBar progessBar;
	private TextView tvWelcomeWord;
	private String[] welcomeStrings = new String[]{"动漫任意门 尽在和动漫","玩转和动漫 畅游动漫海洋","关注和动漫 做动漫达人","精彩内容 尽在和动漫","加入和动漫 体验精彩作品"};

	@Override
	protected void setTitle() {
		
	}
	
	/**
	 * Because inJustDecodeBounds is true, decodeResource fills only the size fields of options and
	 * allocates no pixels; the display metrics are read next to them.
	 */
	private void reshapeLoginTitle() {
	    BitmapFactory.Options options = new BitmapFactory.Options(); 
	    options.inJustDecodeBounds = true; 
	    BitmapFactory.decodeResource(mContext.getResources(), R.drawable.login_title, options); 
	    
	    DisplayMetrics dm = DeviceHelp.metrics;
	}
}
