/*
 * Handler that turns numbered messages into UI actions on MMSEditorActivity. These actions load
 * the background image from a file path or a URI, show match, send and input-limit toasts, send
 * and then close, or just close. Any what code without a case falls to the default branch and is
 * ignored.
 */
package com.android.gifsep;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.gifsep.util.Logger;

class EditorMessageHandler extends Handler {
    final MMSEditorActivity activity;

    EditorMessageHandler(MMSEditorActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        Bundle data = null;
        String path = null;
        String recipient = null;
        String uri;
        switch (msg.what) {
            // Case 2: obj is a local file path. It must be non-null because it is trimmed before
            // the try. imageUri and imageResId are cleared, so only the file path remains as the
            // image source.
            case 2:
                this.activity.enableSend();
                path = ((String) msg.obj).trim();
                try {
                    this.activity.imageLocalPath = path;
                    this.activity.imageUri = null;
                    this.activity.imageResId = 0;
                    this.activity.contentBgGifView.setVisibility(0);
                    this.activity.contentBgGifView.setBackgroundDrawable(null);
                    this.activity.contentBgGifView.loadUri(this.activity, Uri.parse("file:" + path));
                } catch (Exception e) {
                    // Load errors are only logged. isLoading is still cleared and the text field
                    // is still shown afterwards.
                    Logger.errorWithException(MMSEditorActivity.TAG, e.getMessage(), e);
                }
                this.activity.isLoading = false;
                this.activity.contentEditText.setVisibility(0);
                return;
            case 4:
                String msgInfo = (String) msg.obj;
                // A null or blank obj falls back to the default match-failure text.
                if (msgInfo == null || "".equals(msgInfo.trim())) {
                    msgInfo = "匹配失败";
                }
                Toast.makeText(this.activity, msgInfo, 0).show();
                return;
            case 5:
                // Case 5 needs a Bundle with "path" and "recipient". The activity sends, shows the
                // progress dialog, then finishes.
                data = msg.getData();
                path = data.getString("path");
                recipient = data.getString("recipient");
                this.activity.sendSms(path, recipient);
                this.activity.showSendProgressDialog();
                this.activity.finish();
                return;
            case 7:
                // Case 7: obj is a URI string. Unlike case 2, it leaves imageLocalPath and
                // imageResId as they were.
                this.activity.enableSend();
                uri = (String) msg.obj;
                this.activity.imageUri = uri;
                try {
                    this.activity.contentBgGifView.setVisibility(0);
                    this.activity.contentBgGifView.setBackgroundDrawable(null);
                    this.activity.contentBgGifView.loadUri(this.activity, Uri.parse(this.activity.imageUri));
                } catch (Exception e2) {
                    Logger.errorWithException(MMSEditorActivity.TAG, e2.getMessage(), e2);
                }
                this.activity.isLoading = false;
                this.activity.contentEditText.setVisibility(0);
                return;
            case 8:
                uri = (String) msg.obj;
                Toast.makeText(this.activity, uri, 1).show();
                return;
            case 9:
                // After a successful send, the list of sent numbers is emptied. The size check
                // only skips clearing a list that is already empty.
                if (this.activity.sentNumbers.size() > 0) {
                    this.activity.sentNumbers.clear();
                }
                Toast.makeText(this.activity, "彩信发送成功！", 1).show();
                return;
            case 10:
                Toast.makeText(this.activity, "彩信发送失败！", 1).show();
                return;
            case 12:
            case 13:
                this.activity.finish();
                return;
            case 14:
                // Case 14 finishes only while a send progress dialog exists; otherwise the message
                // has no effect.
                if (this.activity.sendProgressDialog != null) {
                    this.activity.finish();
                    return;
                }
                return;
            case 55588:
                Toast.makeText(this.activity, "文字输入已满!", 0).show();
                return;
            default:
                return;
        }
    }
}
