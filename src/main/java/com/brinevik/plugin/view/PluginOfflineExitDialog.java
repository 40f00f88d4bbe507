/*
 * Asks whether to leave the reader when no network is available, using a two-button dialog whose
 * cancel and exit buttons get same-package listener classes that are each given this dialog. The
 * host registers an OnOfflineExitListener beforehand, which is kept in the package-private
 * mListener where those classes can reach it.
 */
package com.brinevik.plugin.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.brinevik.android.R;

public class PluginOfflineExitDialog extends Dialog {
    OnOfflineExitListener mListener;
    private Button mCancelButton;
    private Button mExitButton;

    public PluginOfflineExitDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public void setOnOfflineExitListener(OnOfflineExitListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews, and findViews must run before setListener, or
        // the buttons are null.
        setContentView(R.layout.dialog_plugin_offline_exit);
        findViews();
        setListener();
    }

    private void findViews() {
        mCancelButton = (Button)findViewById(R.id.cancelButton);
        mExitButton = (Button)findViewById(R.id.exitButton);
    }

    private void setListener() {
        mCancelButton.setOnClickListener(new OfflineExitCancelListener(this));
        mExitButton.setOnClickListener(new OfflineExitConfirmListener(this));
    }

    public interface OnOfflineExitListener {
        void onExitClickListener();
    }
}
