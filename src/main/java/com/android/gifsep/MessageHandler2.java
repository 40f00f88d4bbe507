/*
 * Dispatches the activity's messages by what code. 8 toasts the String in obj, 9 and 10 toast send
 * success or failure, 12 and 13 finish the activity, and 55588 shows a short toast that text input
 * is full. Other codes are ignored.
 */
package com.android.gifsep;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MessageHandler2 extends Handler
{
    final MMSEditorActivityLong activity;

    MessageHandler2(MMSEditorActivityLong activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 8:
        {
            String text = (String) msg.obj;
            Toast.makeText(activity, text, 1).show();
            break;
        }
        case 9:
            Toast.makeText(activity, "彩信发送成功！", 1).show();
            break;
        case 10:
            Toast.makeText(activity, "彩信发送失败！", 1).show();
            break;
        case 12:
            activity.finish();
            break;
        case 13:
            activity.finish();
            break;
        case 14:
            // Finishes only when progressDialog is set; otherwise code 14 does nothing.
            if (activity.progressDialog != null)
                activity.finish();
            break;
        case 55588:
            Toast.makeText(activity, "文字输入已满!", 0).show();
            break;
        default:
            break;
        }
    }
}
