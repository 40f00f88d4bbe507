/*
 * Sends a request to one URL on a background thread, reads the whole reply and discards it; errors
 * are only printed. Its connection is kept in the same static field of JxWebRechargeActivity that
 * MacQueryThread uses. The finally block disconnects whatever that field holds at that point.
 */
package com.nordalix.mybus.ecard;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class UrlPingThread extends Thread {
    
    private final String url;
    
    UrlPingThread(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            JxWebRechargeActivity.connection = (HttpURLConnection) new URL(url)
                    .openConnection();
            JxWebRechargeActivity.readStream(new BufferedInputStream(
                    JxWebRechargeActivity.connection.getInputStream()));
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            JxWebRechargeActivity.connection.disconnect();
        }
    }
}
