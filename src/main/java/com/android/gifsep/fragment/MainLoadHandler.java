/*
 * Handler for TheMainFragmentActivity. A message with what equal to 0 shows the loading animation
 * and starts a HotPictureLoadTask on the activity; any other message code falls through the switch
 * and does nothing.
 */
package com.android.gifsep.fragment;

import android.os.Handler;
import android.os.Message;

import com.android.gifsep.sdk.R;

class MainLoadHandler extends Handler{
    final TheMainFragmentActivity activity;

    MainLoadHandler(TheMainFragmentActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            case 0:
                this.activity.loadingView.showLoading(this.activity.getResources().getString(R.string.dialog_loading),
                        R.anim.animation_loading_no_text);
                this.activity.new HotPictureLoadTask().execute(new String[0]);
            break;
        }
    }
    
}
