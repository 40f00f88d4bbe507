/*
 * Shares the app from a background thread. Only when the user is online does it call
 * ShareBiz.shareApp and pass the result, with the given Handler, to ShareHelp.showTip; offline it
 * does nothing.
 */
package com.brinevik.android.help;

import android.os.Handler;

import com.melvenia.android.model.biz.ShareBiz;
import com.melvenia.common.dataprovider.NetworkInfoDP;

/**
 * 分享客户端线程
 * 
 */
class ShareAppRunnable implements Runnable {

    private final Handler handler;

    ShareAppRunnable(Handler handler) {
        this.handler = handler;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {
        if (NetworkInfoDP.isUserOnline()) {
            ShareBiz biz = new ShareBiz();
            ShareHelp.showTip(biz.shareApp(), handler);
        }
    }

}
