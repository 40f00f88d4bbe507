/*
 * Lets the reader write and submit a comment on an opus from a dialog. onCreate inflates the
 * layout, finds the edit text and buttons, and attaches a text watcher plus submit and cancel
 * listeners, each given this dialog. CommentSubmitTask sends the text with the channel and opus
 * ids through CartoonBiz while a progress dialog is shown. On success it passes the result's
 * jfHint to the optional exit-dialog listener, shows the server message and dismisses this dialog.
 * On failure it shows the server message or a fixed retry prompt.
 */
package com.brinevik.plugin.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.melvenia.android.model.bean.cartoon.AddCommentResult;
import com.melvenia.android.model.biz.CartoonBiz;
import com.brinevik.android.R;
import com.brinevik.android.help.AsyncTask;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.ResponseBean;

/**
 * 漫画页面-评论
 */
public class PluginCommentDialog extends Dialog {
    /**
     * Intended limit for comment length; it is enforced, if at all, by PluginCommentTextWatcher.
     */
    private static final int COMMENT_LIMIT = 140;
    /**
     * Package-private, so the text watcher and submit listener in this package can read the text
     * directly.
     */
    EditText mCommentEditText;
    private Button mSubmitButton;
    private Button mCancelButton;

    /**
     * Reuses the exit dialog's callback type; this class calls only its onCommentListener method,
     * and only if one was set.
     */
    private PluginConfirmToExitDialog.OnPluginExitDialogCallbackListener mListener;
    private int mChannelId;
    private String mOpusId;

    /**
     * Package-private reference to the hosting activity, kept alongside the base dialog's context.
     */
    Activity mActivity;

    public void setOnPluginExitDialogCallbackListener(PluginConfirmToExitDialog.OnPluginExitDialogCallbackListener listener) {
        this.mListener = listener;
    }

    /**
     * The ids are stored for CommentSubmitTask, which reads them when it runs.
     */
    public PluginCommentDialog(Activity activity, int channelId, String opusId) {
        super(activity, R.style.CustomDialog);
        this.mChannelId = channelId;
        this.mOpusId = opusId;
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_plugin_comment);

        // findViews must come first, because setListener dereferences the fields it fills.
        findViews();
        setListener();
    }

    private void findViews() {
        mCommentEditText = (EditText) findViewById(R.id.commentEditText);
        mSubmitButton = (Button) findViewById(R.id.submitButton);
        mCancelButton = (Button) findViewById(R.id.cancelButton);
    }

    private void setListener() {
        mCommentEditText.addTextChangedListener(new PluginCommentTextWatcher(this));

        mSubmitButton.setOnClickListener(new PluginCommentSubmitClickListener(this));
        mCancelButton.setOnClickListener(new PluginCommentCancelClickListener(this));
    }
    
    /**
     * Each instance carries one comment text; the ids are read from the enclosing dialog when the
     * request is made.
     */
    class CommentSubmitTask extends AsyncTask<Void, Void, ResponseBean<AddCommentResult>> {
        private String content;

        public CommentSubmitTask(String content) {
            this.content = content;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is dismissed at the start of onPostExecute on every path, so it
            // never outlives the request.
            ProgressDialogHelp.showProgressDialogWithCustomString(getContext(), StringHelp.getResourcesString(R.string.dialog_comment_sumbmit_tip));
        }

        @Override
        protected ResponseBean<AddCommentResult> doInBackground(Void... params) {
            CartoonBiz cartoonBiz = new CartoonBiz();
            // The channel id is converted to a string for addComment; the trailing 0 is passed as
            // is.
            return cartoonBiz.addComment(String.valueOf(mChannelId), mOpusId, content, 0);
        }

        @Override
        protected void onPostExecute(ResponseBean<AddCommentResult> result) {
            super.onPostExecute(result);
            ProgressDialogHelp.dismissProgressDialog();
            if (result != null) {
                if (result.isSuccess()) {
                    AddCommentResult body = result.result;
                    // body.jfHint is read only inside the null check, so a missing listener skips
                    // it entirely.
                    if (mListener != null) {
                        mListener.onCommentListener(body.jfHint);
                    }
                    // The server message is shown, then only this comment dialog closes.
                    ToastUtil.displayToast(result.message);
                    dismiss();
                } else {
                    ToastUtil.displayToast(result.message);
                }
            } else {
                // A null response gets a fixed retry prompt, and the dialog stays open so the text
                // can be resubmitted.
                ToastUtil.displayToast("评论失败，请重试！");
            }
        }
    }
}
