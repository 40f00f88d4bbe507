/*
 * Wraps a non-cancelable BaseDialog showing a progress bar and a random tip from
 * LoginService.getLoginTips(). Its only cancel path is the negative button, which forwards to the
 * listener passed to the constructor. show() starts a thread that every 100 ms increments progress
 * and posts to mHandler, which moves the bar and picks a new tip; dismiss() clears updata to end
 * that loop. The Handler binds to the constructing thread's Looper, so the dialog must be built on
 * the UI thread.
 */
package com.melvenia.loginlib.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvenia.loginlib.LoginService;
import com.melvenia.loginlib.R;

import java.util.Random;

public class QuickLoginDialog {
    private Dialog dialog;
    private TextView tvWelcomeWord;
    private ProgressBar progessBar;
    private Context context;
    private Random random;
    private String[] welcomeStrings;
    /**
     * Called with the clicked view when the cancel button is pressed; may be null.
     */
    View.OnClickListener cancleCLickListener;

    /**
     * Loop condition for the progress thread, set by show and cleared by dismiss.
     */
    boolean updata = false;
    int progress = 0;
    /**
     * A msg.what code for mHandler, not related to the 100 ms sleep.
     */
    private static final int progressUpdate = 100;


    /**
     * 处理进度显示的线程
     */
    Handler mHandler = new Handler() {
        // Runs on the thread that created the dialog, so view updates happen there rather than on
        // the ticking thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case progressUpdate:
                    setProgress(progress);
                    break;
                default:
                    break;
            }
        }
    };

    public QuickLoginDialog(Context context, View.OnClickListener cancleCLickListener) {
        super();
        this.context = context;
        this.cancleCLickListener = cancleCLickListener;
        progress = 0;
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        random = new Random(System.currentTimeMillis());
        welcomeStrings = LoginService.getLoginTips();
        View linearView = LinearLayout.inflate(context, R.layout.dm_dialog_login, null);
        progessBar = (ProgressBar) linearView.findViewById(R.id.dm_quick_progress);
        tvWelcomeWord = (TextView) linearView.findViewById(R.id.dm_welcome_word);
        // The tips array must be non-empty; the index falls in [0, length), for example 7 tips and
        // a draw of 23 give 23 % 7 = 2.
        tvWelcomeWord.setText(welcomeStrings[Math.abs(random.nextInt()) % welcomeStrings.length]);
        BaseDialog builder = new BaseDialog(context);
        builder.setTitle("登录中,请稍候...");
        builder.setNegativeButton("取消登录", new CustomDialog.OnDialogButtonClick() {
            @Override
            public void onClick(DialogInterface dialog, View view, int which) {
                if (cancleCLickListener != null){
                    cancleCLickListener.onClick(view);
                }
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning false leaves key handling to the dialog; with setCancelable(false),
                // back does not close it.
                return false;
            }
        });
        builder.setContentView(linearView);
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        dialog = builder;
    }


    /**
     * The new tips show at once and also feed every later tick.
     */
    public void setLoginTips(String[] tips){
        welcomeStrings = tips;
        if (tvWelcomeWord != null) {
            tvWelcomeWord.setText(welcomeStrings[Math.abs(random.nextInt()) % welcomeStrings.length]);
        }
    }

    /**
     * 显示
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
            updata = true;
            new Thread(new Runnable() {
                public void run() {
                    // updata is checked only before each sleep, so one more tick can post after
                    // dismiss.
                    while (updata) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        progress += 1;
                        mHandler.sendEmptyMessage(progressUpdate);
                    }
                }
            }).start();
        }
    }

    /**
     * 消失
     */
    public void dismiss() {
        updata = false;
        if (this.dialog != null)
            this.dialog.dismiss();
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Called every tick, so the tip text also changes about every 100 ms.
     */
    public void setProgress(int value) {
        progessBar.setProgress(value);
        tvWelcomeWord.setText(welcomeStrings[Math.abs(random.nextInt()) % welcomeStrings.length]);
    }
}
