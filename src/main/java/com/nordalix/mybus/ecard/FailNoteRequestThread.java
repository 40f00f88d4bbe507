/*
 * Sends one GET for the fail-note screen and does not wait on its outcome: it opens the URL, reads
 * the body through JxFailNoteActivity.readStream, discards it and closes the connection.
 */
package com.nordalix.mybus.ecard;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class FailNoteRequestThread extends Thread {
    private final String m_Url;

    FailNoteRequestThread(String url) {
        super();
        m_Url = url;
    }

    public void run() {
        URL connectURL;
        // one connection per request: the fail-note screen's requests run at the same time
        HttpURLConnection httpConnection = null;
        try {
            connectURL = new URL(m_Url);
            httpConnection = (HttpURLConnection) connectURL.openConnection();
            // Errors are only printed and nothing is posted back, so the caller never learns the
            // outcome.
            InputStream inputStream = new BufferedInputStream(httpConnection.getInputStream());
            JxFailNoteActivity.readStream(inputStream);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            httpConnection.disconnect();
        }
    }
}
