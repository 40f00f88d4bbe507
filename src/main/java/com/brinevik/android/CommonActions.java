/*
 * Groups shared UI helpers as static methods. showHistory shows the watch record fragment next to
 * an anchor view, using the fragment manager of the live ChannelScrollTabActivity, so that
 * activity must still be reachable through getInstance.
 */
package com.brinevik.android;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvenia.android.controller.local.WatchRecordFragment;
import com.brinevik.framwork.ActionJump;
import com.brinevik.framwork.ICallBack;

import java.lang.ref.WeakReference;

/**
 * 对同样一段处理逻辑的封装在这里
 */
public class CommonActions {

    /**
     * open a Banner item
     */
    public static void openBannerItem() {
    	
    }

    public static void showHistory(View anchor) {
        WatchRecordFragment watchRecord = null;
        if (watchRecord == null) {
            watchRecord = new WatchRecordFragment();
        }
        // If the fragment's dialog is showing it is dismissed; otherwise the fragment is shown
        // next to the anchor view under the tag "dialog".
        if (watchRecord.getDialog() != null && watchRecord.getDialog().isShowing()) {
            watchRecord.getDialog().dismiss();
        } else {
            watchRecord.show(ChannelScrollTabActivity.getInstance().getSupportFragmentManager(), "dialog", anchor);
        }
    }

    public static void showLogin(final Context appContext,
    		final ICallBack iCallBack,
                                 final int actionCode, final Object value, final LoginResultListener loginResultListener) {
    
    	
        
    }

    public static void showSearch(Context context) {
        // Delegates with channel id 0.
        showSearch(context, 0);
    }

    public static void showSearch(Context context, int channelId) {
    	
    }
    public static void showRank(Context context, int channelId) {

    }

    /**
     * Holds the context weakly so that a pending jump does not keep an activity alive. action
     * starts the intent only while that context still exists and does nothing otherwise. The
     * action id is fixed at 0.
     */
    private static class StartActivityAction extends ActionJump<Object, Object> {
        Intent intent;
        WeakReference<Context> contextRef;

        public StartActivityAction(Context context, Intent intent) {
            super(0);
            contextRef = new WeakReference<Context>(context);
            this.intent = intent;
        }

        @Override
        public void action(Object value) {
            Context context = contextRef.get();
            if (context != null)
                context.startActivity(intent);
        }
    }

    public static class LoginResultListener {

        public void OnLoginSuccess() {
            
        }

        public void onLoginFailed() {
           
        }

        public void onLoginCancel()
        {

        }
    }
}
