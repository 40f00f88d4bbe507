/*
 * As a Runnable, posts the stored account and password to the phone-login endpoint, reads the
 * reply, and reports the outcome to the activity's loginHandler as a Message code. A 200 reply
 * carries three UTF strings: the first is skipped, the second becomes RegisterActivity.userName,
 * and the third is a numeric result code that is remapped before sending. Any other status, or any
 * exception, yields code 0. No message is sent while RegisterActivity.loginInProgress is set.
 */
package com.nordalix.mybus;

import com.nordalix.mybus.defines.AppConfig;

import android.os.Message;

import com.nordalix.mybus.net.HttpRequest;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

class MybusAuthRunnable implements Runnable {
    final RegisterActivity activity;

    MybusAuthRunnable(RegisterActivity activity0) {
        this.activity = activity0;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection httpConn = HttpRequest.openConnection2(AppConfig.phoneLoginServerUrl + "/MyPhone/LoginClientInterFace");
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            // The account and password go in the POST body, not in the URL that logs and proxies keep
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = httpConn.getOutputStream();
            // String.valueOf turns a null account or password into the text "null" rather than
            // throwing, so URLEncoder always gets a string.
            out.write(("username=" + URLEncoder.encode(String.valueOf(RegisterActivity.account), "UTF-8")
                    + "&password=" + URLEncoder.encode(String.valueOf(RegisterActivity.password), "UTF-8")).getBytes("UTF-8"));
            out.flush();
            if (httpConn.getResponseCode() == 200) {
                DataInputStream dataInputStream = new DataInputStream(httpConn.getInputStream());
                // Strings are read in DataOutputStream.writeUTF format, each prefixed by its
                // two-byte length, so the fields must be consumed in this order.
                dataInputStream.readUTF();
                RegisterActivity.userName = dataInputStream.readUTF();
                // A non-numeric third field throws NumberFormatException, which is caught below
                // and reported as code 0.
                this.activity.unusedCounter = Integer.parseInt(dataInputStream.readUTF());
                if (RegisterActivity.loginInProgress) {
                    return;
                }
                // Map the server's result code to the handler's message code
                if (this.activity.unusedCounter == 5) {
                    // Example: server code 5 becomes 1, which RegisterHandler treats as success;
                    // code 1 and any unlisted code pass through unchanged.
                    this.activity.unusedCounter = 1;
                } else if (this.activity.unusedCounter == 4) {
                    this.activity.unusedCounter = 3;
                } else if (this.activity.unusedCounter == 3) {
                    this.activity.unusedCounter = 2;
                } else if (this.activity.unusedCounter == 2) {
                    this.activity.unusedCounter = 4;
                }
                Message m = new Message();
                m.what = this.activity.unusedCounter;
                this.activity.loginHandler.sendMessage(m);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on a non-200 status or after a caught exception; the flag is checked again so a
        // login marked in progress gets no failure message.
        if (!RegisterActivity.loginInProgress) {
            Message m2 = new Message();
            m2.what = 0;
            this.activity.loginHandler.sendMessage(m2);
        }
    }
}
