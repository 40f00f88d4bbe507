/*
 * Handles login result codes posted to loginHandler, calling dismissLoginProgress first for every
 * message. Code 1 copies the login fields from RegisterActivity's static fields into
 * HttpRequest's, persists them through ParamStore, sends two action logs, shows a short success
 * toast and closes the activity. Every other code shows the failure dialog, whose text code 2
 * replaces with msg.obj when present.
 */
package com.nordalix.mybus;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.net.HttpRequest;

class RegisterHandler extends Handler {
    final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity0) {
        this.activity = activity0;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.dismissLoginProgress();
        String t = "登录失败!";
        switch (msg.what) {
            case 1:
                AppConfig.lastSearchType = 0;
                // Null fields get fallback values here; extraPhone alone takes the password as it
                // is, null included.
                HttpRequest.primaryPhone = RegisterActivity.account == null ? HttpRequest.UNKNOWN_PHONE : RegisterActivity.account;
                HttpRequest.lastPhone = RegisterActivity.userName == null ? "" : RegisterActivity.userName;
                HttpRequest.mode = RegisterActivity.loginType == null ? "1" : RegisterActivity.loginType;
                HttpRequest.rawPhone = RegisterActivity.extraInfo == null ? "" : RegisterActivity.extraInfo;
                HttpRequest.extraPhone = RegisterActivity.password;
                ParamStore.save(this.activity);
                new ActionLogger(this.activity).sendAction(AppConfig.resetCollectionAction);
                new ActionLogger(this.activity).sendAction(AppConfig.hasGetUserIdAction);
                Toast.makeText(this.activity, "登录成功!", 0).show();
                this.activity.finish();
                break;
            case 2:
                // MybusAuthRunnable sends this code with no message text
                if (msg.obj != null) t = msg.obj.toString();
                // falls through: the server's message is shown like any other failure
            default:
                this.activity.showMessageDialog(t);
                super.handleMessage(msg);
                break;
        }
    }
}
