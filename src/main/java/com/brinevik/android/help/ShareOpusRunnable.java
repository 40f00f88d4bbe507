/*
 * Shares one opus by id, with extra data, from a background thread. When the user is offline
 * nothing is sent and no tip is shown; otherwise the ShareBiz result goes to ShareHelp.showTip on
 * the given Handler.
 */
package com.brinevik.android.help;

import android.os.Handler;

import com.melvenia.android.model.biz.ShareBiz;
import com.melvenia.common.dataprovider.NetworkInfoDP;

class ShareOpusRunnable implements Runnable {
    private final String opusId;
    private final String extra;
    private final Handler handler;

    ShareOpusRunnable(String id, String extra, Handler handler) {
        this.opusId = id;
        this.extra = extra;
        this.handler = handler;

    }

    public void run() {
        if (NetworkInfoDP.isUserOnline()) {
            ShareBiz biz = new ShareBiz();
            ShareHelp.showTip(biz.shareOpus(String.valueOf(opusId), extra), handler);
        }
    }
}
