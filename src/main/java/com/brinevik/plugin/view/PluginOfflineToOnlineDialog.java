/*
 * Offers to switch a play request from offline to online. The constructor keeps the request and
 * work info so they can be handed back through onConfirmClickListener, along with caller-supplied
 * tip text and cancel-button label. onCreate binds the views, fills in that text, attaches the
 * same-package cancel and confirm listener classes and stops touches outside from closing the
 * dialog.
 */
package com.brinevik.plugin.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.melvenia.business.plugin.PlayHelper.PlayRequest;
import com.brinevik.android.R;
import com.brinevik.plugin.model.WatchOpusInfo;

public class PluginOfflineToOnlineDialog extends Dialog {
    OnOfflineToOnlineListener mListener;
    private TextView mOfflineToOnlineTipTextView;
    private Button mCancelButton;
    private Button mConfirmButton;
    private String mTip = "";
    private String mCancelButtonName = "";
    PlayRequest mRequest;
    WatchOpusInfo mWatchOpusInfo;

    public PluginOfflineToOnlineDialog(Context context, WatchOpusInfo opusInfo, PlayRequest request,String tip,String cancelButtonName) {
        super(context, R.style.CustomDialog);
        mRequest = request;
        mWatchOpusInfo = opusInfo;
        mTip = tip;
        mCancelButtonName = cancelButtonName;
    }

    public void setOnOfflineToOnlineListener(OnOfflineToOnlineListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_plugin_offline_2_online);
        findViews();
        // initData writes into the views, so it must follow findViews.
        initData();
        setListener();
        // Touches outside no longer close the dialog; the back key is handled in onBackPressed.
        setCanceledOnTouchOutside(false);
    }

    private void initData() {
        mOfflineToOnlineTipTextView.setText(mTip);
        mCancelButton.setText(mCancelButtonName);
    }

    private void findViews() {
        mCancelButton = (Button)findViewById(R.id.cancelButton);
        mConfirmButton = (Button)findViewById(R.id.confirmButton);
        mOfflineToOnlineTipTextView = (TextView)findViewById(R.id.offlineToOnlineTipTextView);
    }

    private void setListener() {
        mCancelButton.setOnClickListener(new OfflineToOnlineCancelListener(this));
        mConfirmButton.setOnClickListener(new OfflineToOnlineConfirmListener(this));
    }

    /**
     * Back reports a cancel to the listener, when one is set, and then dismisses, so the host
     * hears about the close even without a button tap.
     */
    @Override
    public void onBackPressed() {
        if (mListener != null) {
            mListener.onCancelClickListener();
        }
        dismiss();
    }

    public interface OnOfflineToOnlineListener {
        void onCancelClickListener();
        void onConfirmClickListener(PlayRequest request, WatchOpusInfo watchOpusInfo);
    }
}
