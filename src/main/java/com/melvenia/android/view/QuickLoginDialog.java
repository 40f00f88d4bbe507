/*
 * Builds and drives a login wait dialog in one of two forms chosen by type. GUEST uses a plain
 * overlay dialog with a loading layout that ignores the back key. Every other type uses a
 * ConfirmDialog that shows a progress bar and a welcome line, with a cancel button tied to the
 * caller's listener. show starts a background loop that posts a message every 50 ms while updata
 * is true. The handler animates the bar and changes the line on each message, and dismiss clears
 * updata to stop the loop.
 */
package com.melvenia.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvenia.common.enums.LoginDialogTypeEnum;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.R;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.framwork.ICallBack;

import java.util.Random;

public class QuickLoginDialog {
	private String TAG = getClass().getSimpleName();
	private Display display;
	Dialog dialog;
	/**
	 * Written on the calling thread by show and dismiss, and read by the executor loop as its only
	 * stop condition.
	 */
	boolean updata =false;
	private ProgressBar progessBar;
	private static final int progressUpdate = 100;
	private TextView tvWelcomeWord;
	private String[] welcomeStrings = new String[] { "动漫任意门 尽在和动漫",
			"玩转和动漫 畅游动漫海洋", "关注和动漫 做动漫达人", "精彩内容 尽在和动漫",
			"加入和动漫 体验精彩作品" };
	int progress = 0;
	LoginDialogTypeEnum dialogType = LoginDialogTypeEnum.QUICK;
	View.OnClickListener  cancleCLickListener;
	private ICallBack iCallBack;
	/**
	 * A Handler made with the no-argument constructor binds to the Looper of the thread that
	 * builds this object, so updates run on that thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == progressUpdate) {
				// 进度条的更新
				progress = progress % 99;
				progessBar.setProgress(progress);
				tvWelcomeWord.setText(welcomeStrings[Math.abs(new Random().nextInt())
						% welcomeStrings.length]);
				progress++;
			}
		};
	};

	private ConfirmDialog mConfirmDialog;

	public QuickLoginDialog(Context context,ICallBack iCallBack,LoginDialogTypeEnum loginDialogTypeEnum,View.OnClickListener  cclistener) {
		super();
		TAG = getClass().getSimpleName();
		this.iCallBack = iCallBack;
		this.dialogType = loginDialogTypeEnum;
		this.cancleCLickListener = cclistener;
		progress = 0;
		initView();
	}

	private void initView() {
		Context c = AppUtil
				.getRootContext(HdmManager.getCurrentActivityContext());
		if (dialogType.equals(LoginDialogTypeEnum.GUEST)) {
			dialog = new Dialog(c, R.style.ContentOverlay);
			dialog.setCanceledOnTouchOutside(false);
			View view = LinearLayout.inflate(c, R.layout.dialog_loading, null);
			// Adds the back-key handler about 10 ms later, not at once.
			setOnKeyListener();
			dialog.setContentView(view);
		} else {
			View view = LinearLayout.inflate(c, R.layout.quick_login, null);
			progessBar = (ProgressBar) view.findViewById(R.id.quick_progress);

			tvWelcomeWord = (TextView) view.findViewById(R.id.welcome_word);
			tvWelcomeWord.setText(welcomeStrings[Math.abs(new Random()
					.nextInt()) % welcomeStrings.length]);

			// The ConfirmDialog supplies the title and the cancel button, and its content is
			// replaced by the progress layout.
			mConfirmDialog = new ConfirmDialog(c,
					c.getResources().getString(R.string.quick_logining_title),
					null, null, null, c.getResources().getString(R.string.txt_btn_quick_cancel),
					cancleCLickListener);
			if (mConfirmDialog != null) {
				mConfirmDialog.setContentView(view);
			}
		}
	}

	private void setOnKeyListener() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Consumes a back-key press that is not canceled, so back does not close
						// the guest dialog; other keys pass through.
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& event.getAction() == KeyEvent.ACTION_DOWN
								&& !event.isCanceled()) {
							return true;
						}
						return false;
					}
				});

			}
		}, 10L);
	}

	public void show() {
		if (!dialogType.equals(LoginDialogTypeEnum.GUEST)) {
			if (mConfirmDialog != null) {
				mConfirmDialog.show();
				
				updata=true;
				ExecutorServiceHelp.normalEexecute(new Runnable() {
					
					@Override
					public void run() {
						try{
							// Posts about 20 updates a second until dismiss clears updata; an
							// interrupt or any other exception ends the loop quietly.
							while(updata){
								mHandler.sendEmptyMessage(progressUpdate);
								Thread.sleep(50);
							}
						}catch(Exception e){
							
						}
						
						
					}
				});
				
				
			}
		} else {
			if (dialog != null) {
				dialog.show();
			}
		}

	}

	/**
	 * Forwarded to whichever of the two dialogs was built.
	 */
	public void setCancelable(boolean cancelable) {
		if (dialog != null) {
			dialog.setCancelable(cancelable);
		}

		if (mConfirmDialog != null) {
			mConfirmDialog.setCancelable(cancelable);
		}
	}

	public void setCanceledOnTouchOutside(boolean cancelable) {
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(cancelable);
		}

		if (mConfirmDialog != null) {
			mConfirmDialog.setCanceledOnTouchOutside(cancelable);
		}
	}

	/**
	 * updata is cleared first, so the loop stops at its next check, within about 50 ms.
	 */
	public void dismiss() {
		updata=false;
		if (dialog != null) {
			dialog.dismiss();
		}

		if (mConfirmDialog != null) {
			mConfirmDialog.dismiss();
		}
	}

	/**
	 * 设置进度条的进度
	 * 
	 * @param value
	 */
	public void setProgress(int value) {
		// Applies only to non-GUEST dialogs, since only those create the progress bar and welcome
		// text.
		progessBar.setProgress(value);
		tvWelcomeWord.setText(welcomeStrings[Math.abs(new Random().nextInt())
				% welcomeStrings.length]);
	}
}
