/*
 * Scans the newest SMS inbox messages for one sent from the owner's specifyNum and pulls a numeric
 * code out of its body. It reads the owner's activity, specifyNum and mHandler, and posts any code
 * found back as message what 1 after a one-second delay. As a Runnable, it queries the content
 * provider on whatever thread the owner runs it on.
 */
package com.melvenia.android.controller.mms;

import android.database.Cursor;
import android.net.Uri;
import android.os.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 扫描短信箱任务
 */
class InboxScanTask implements Runnable {
    final SmsAutoContent owner;

    InboxScanTask(SmsAutoContent content) {
        this.owner = content;
    }

    @Override
    public void run() {
        if (this.owner.activity != null) {
            Uri uri = Uri.parse("content://sms/inbox/");
            String[] projection = new String[]{"address", "body"};
            // Sorted by date descending, so the loop sees the newest message first.
            Cursor cursor = this.owner.activity.getContentResolver().query(uri, projection, (String) null, (String[]) null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                int count = 0;
                do {
                    if (count == 10) {// 只查找到最新的10条
                        break;
                    }

                    count++;
                    String address = cursor.getString(cursor.getColumnIndex("address"));
                    String body = cursor.getString(cursor.getColumnIndex("body"));
                    String code = null;
                    if (address != null && !"".equals(address)) {
                        // Strips the +86 prefix, so an address of +86123 is compared as 123
                        // against specifyNum.
                        if (address.contains("+86")) {
                            address = address.replace("+86", "");
                        }

                        // The first message whose sender matches ends the scan whether or not it
                        // holds a code; messages from other senders are skipped.
                        if (address.startsWith(this.owner.specifyNum) && body != null && !"".equals(body)) {
                            Pattern codePattern = Pattern.compile("验证码为\\s*\\d*");
                            Matcher matcher = codePattern.matcher(body);

                            // Keeps the last match in the body, with the label still included.
                            while (matcher.find()) {
                                String match = matcher.group(0);
                                code = match;
                            }

                            boolean found;
                            if (code != null) {
                                found = true;
                            } else {
                                found = false;
                            }

                            if (found) {
                                Pattern nonDigitPattern = Pattern.compile("[^0-9]");
                                // Removes the label and every non-digit; for example a match of
                                // the label followed by " 123456" becomes 123456.
                                String digits = nonDigitPattern.matcher(code).replaceAll("").trim().toString();
                                code = digits;
                            }

                            // code cannot be null once found is true, so only a missing handler
                            // stops delivery.
                            if (found && code != null && this.owner.mHandler != null) {
                                Message message = this.owner.mHandler.obtainMessage();
                                message.what = 1;
                                message.obj = code;
                                this.owner.mHandler.sendMessageDelayed(message, 1000L);
                                cursor.close();
                                return;
                            } else {
                                cursor.close();
                                return;
                            }
                        } else {
                            continue;
                        }
                    }
                } while (cursor.moveToNext());

            }
            // Reached when the cursor is empty or no matching sender turns up among the ten newest
            // messages.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
