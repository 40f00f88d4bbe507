// Stand-in for the AliPay payment SDK: there is no payment service here, so every payment answers
// unpaid (status 6001, cancelled by the user). It never answers 9000 (paid).
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
    private final Activity activity;
    private final Handler handler;

    public AliPay(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Returns at once, while the SDK's pay blocks as its payment page shows.
     */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
