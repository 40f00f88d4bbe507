/*
 * Sends one HTTP request while it is being constructed, then exposes the response entity as an
 * InputStream and keeps the response text. Unless plainMode is set, the head and body maps become
 * one single-quoted JSON-like string, which is encrypted with the key from PreferenceUtil and sent
 * as the "get" query parameter or the "post" form field. The response is decrypted whenever a
 * cryptogram id is stored. The constructor sends the request at most three times, driven by codes
 * in the decoded JSON: one code stores new cryptogram credentials and rebuilds the request,
 * another just repeats it. The stream methods and close all act on the content stream and client
 * of the last attempt.
 */
package com.android.gifsep.util;

import android.content.Context;
import android.net.Proxy;

import com.android.gifsep.crypto.Crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class QttHttpInputStream extends InputStream {
    private static final String LOG_TAG = "QTTHttpStream";
    /**
     * Hard ceiling on executions in the constructor loop, whatever the response codes ask for.
     */
    private static final int MAX_ATTEMPTS = 3;
    private static final int MIN_ATTEMPTS = 1;
    /**
     * Pause after each non-200 status, taken before deciding whether to try again.
     */
    private static final int RETRY_DELAY_MS = 500;
    /**
     * Used for URL-encoding parameters, the form entity and decoding the response, all inside the
     * constructor, so setCharset only affects later calls on this object.
     */
    private String charset = "UTF-8";
    private InputStream contentStream;
    private DefaultHttpClient httpClient;
    /**
     * Starts empty, so getResponseBody returns "" when the response had no readable body.
     */
    private String responseBody = "";
    private int statusCode;

    public enum HttpMethod {
        GET,
        POST
    }

    /**
     * All network work happens here; an IOException from execute propagates and no object is
     * created. The context supplies the proxy host and the cryptogram id and key.
     */
    public QttHttpInputStream(Context context, boolean proxyTag, String urlAddress, Map<String, String> headParams, Map<String, String> params, HttpMethod method, boolean plainMode) throws IOException {
        HttpParams httpParams = new BasicHttpParams();
        // Connect and read timeouts are both 30 seconds, and the socket buffer is 8 KB.
        HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
        HttpConnectionParams.setSoTimeout(httpParams, 30000);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
        if (proxyTag) {
            Logger.debug(LOG_TAG, "使用代理访问！");
            Proxy.getDefaultHost();
            Proxy.getDefaultPort();
            // The proxy port is fixed at 80, whatever the device's default proxy port is.
            HttpHost proxy = new HttpHost(DeviceInfo.getProxyHost(context), 80, "http");
            httpParams.setParameter("http.route.default-proxy", proxy);
        }
        // Keeps the URL without any query, so a refreshed GET can be rebuilt with new ciphertext.
        String baseUrl = urlAddress;
        String plainBody = null;
        HttpUriRequest request = null;
        // A null method is handled as GET.
        if (method == null || method == HttpMethod.GET) {
            if (!plainMode) {
                // Example: head {a:"1"} and params {q:"x y"} give
                // {'head':{'a':'1'},'body':{'q':'x+y'}}. Body values are URL-encoded before
                // encryption; head values are inserted as they are.
                StringBuffer sbGetParams = new StringBuffer();
                Iterator<String> it;
                if (headParams == null || headParams.size() <= 0) {
                    sbGetParams.append("{'head':{},");
                } else {
                    sbGetParams.append("{'head':{");
                    it = headParams.keySet().iterator();
                    while (it.hasNext()) {
                        String key = it.next();
                        sbGetParams.append("'" + key + "':'" + ((String) headParams.get(key)) + "'").append(",");
                    }
                    // Drops the trailing comma left by the last entry.
                    sbGetParams.deleteCharAt(sbGetParams.length() - 1);
                    sbGetParams.append("},");
                }
                if (params == null || params.size() <= 0) {
                    sbGetParams.append("'body':{}}");
                } else {
                    sbGetParams.append("'body':{");
                    it = params.keySet().iterator();
                    while (it.hasNext()) {
                        String key = it.next();
                        sbGetParams.append("'" + key + "':'" + URLEncoder.encode(params.get(key), this.charset) + "'").append(",");
                    }
                    sbGetParams.deleteCharAt(sbGetParams.length() - 1);
                    sbGetParams.append("}}");
                }
                String gets = "";
                // The unencrypted text is kept so the retry path can encrypt it again after new
                // credentials arrive.
                plainBody = sbGetParams.toString();
                try {
                    gets = Crypto.encrypt(sbGetParams.toString(), PreferenceUtil.getCryptogramKey(context));
                    // The ciphertext is URL-encoded for the query string. If encryption throws,
                    // gets stays "" and the URL ends in "?get=".
                    gets = URLEncoder.encode(gets, this.charset);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                urlAddress = urlAddress + "?get=" + gets;
            }
            request = new HttpGet(urlAddress);
        } else {
            HttpPost post = new HttpPost(urlAddress);
            // In plainMode the POST is sent with no entity at all.
            if (!plainMode) {
                StringBuffer sb = new StringBuffer();
                Iterator<String> it2;
                if (headParams == null || headParams.size() <= 0) {
                    sb.append("{'head':{},");
                } else {
                    sb.append("{'head':{");
                    it2 = headParams.keySet().iterator();
                    while (it2.hasNext()) {
                        String key = it2.next();
                        sb.append("'" + key + "':'" + ((String) headParams.get(key)) + "'").append(",");
                    }
                    sb.deleteCharAt(sb.length() - 1);
                    sb.append("},");
                }
                if (params == null || params.size() <= 0) {
                    sb.append("'body':{}}");
                } else {
                    sb.append("'body':{");
                    it2 = params.keySet().iterator();
                    while (it2.hasNext()) {
                        String key = it2.next();
                        sb.append("'" + key + "':'" + URLEncoder.encode(params.get(key), this.charset) + "'").append(",");
                    }
                    sb.deleteCharAt(sb.length() - 1);
                    sb.append("}}");
                }
                String post_content = "";
                plainBody = sb.toString();
                try {
                    // Unlike the GET branch, the ciphertext is not URL-encoded here, because
                    // UrlEncodedFormEntity encodes the form field itself.
                    post_content = Crypto.encrypt(sb.toString(), PreferenceUtil.getCryptogramKey(context));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                List<NameValuePair> postparms = new ArrayList<>();
                postparms.add(new BasicNameValuePair("post", post_content));
                post.setEntity(new UrlEncodedFormEntity(postparms, this.charset));
            }
            request = post;
        }
        // attempts is the number of executions currently allowed; it grows by one for each retry
        // code in a response body, and the loop also stops at MAX_ATTEMPTS.
        int attempts = 1;
        int attemptsNum = 0;
        if (plainMode) {
            // Plain requests carry platformId; encrypted requests carry the stored cryptogram id
            // and the useCryptogram flag.
            request.addHeader("platformId", "4");
        } else {
            request.addHeader("cryptogramId", PreferenceUtil.getCryptogramId(context));
            request.addHeader("useCryptogram", "true");
        }
        while (attemptsNum < attempts && attemptsNum < MAX_ATTEMPTS) {
            // A new client per attempt; the field ends up holding the last one, which close shuts
            // down.
            this.httpClient = new DefaultHttpClient(httpParams);
            Logger.debug(LOG_TAG, "http request(time:" + attemptsNum + ")...");
            long startTime = System.currentTimeMillis();
            Logger.debug(LOG_TAG, "http connection 开始时间:*********" + startTime + "****************");
            HttpResponse response = this.httpClient.execute(request);
            long endTime = System.currentTimeMillis();
            Logger.debug(LOG_TAG, "http connection 结束时间:*********" + endTime + "****************");
            Logger.debug(LOG_TAG, "http connection 时间差:*********" + (startTime - endTime) + "****************");
            this.statusCode = response.getStatusLine().getStatusCode();
            Logger.debug(LOG_TAG, "HTTP return code:" + this.statusCode);
            attemptsNum++;
            // With attempts still 1, a first non-200 response sets attemptsNum to 1, so the
            // continue is skipped and that response's body is still read and checked. The continue
            // only fires once a body code has already raised attempts.
            if (this.statusCode != 200) {
                try {
                    Thread.sleep(RETRY_DELAY_MS);
                } catch (InterruptedException e) {
                    Logger.warnWithException(LOG_TAG, e.getMessage(), e);
                }
                if (attemptsNum < attempts && attemptsNum < MAX_ATTEMPTS) {
                    continue;
                }
            }
            // Replaced on each attempt, so the stream methods see the last response.
            this.contentStream = response.getEntity().getContent();
            try {
                ByteArrayOutputStream bophonemsg = new ByteArrayOutputStream();
                byte[] labuf2 = new byte[512];
                while (true) {
                    int lenphonemsg = this.contentStream.read(labuf2);
                    if (lenphonemsg == -1) {
                        bophonemsg.close();
                        this.responseBody = new String(bophonemsg.toByteArray(), this.charset);
                        // Decryption uses the stored key only when a non-empty cryptogram id is
                        // stored.
                        if (!PreferenceUtil.getCryptogramId(context).equals("")) {
                            this.responseBody = Crypto.decrypt(this.responseBody, PreferenceUtil.getCryptogramKey(context));
                        }
                        if (this.responseBody != null && this.responseBody.trim().length() > 0) {
                            // A missing "code" field or a parse failure throws into the catch
                            // below; attempts stays the same, so the loop ends with the text read
                            // so far.
                            JSONObject j = new JSONObject(this.responseBody);
                            String code = j.getString("code");
                            if (code == null || !"280530".equals(code)) {
                                if (code != null && "280531".equals(code)) {
                                    // Raises the allowance so the outer loop sends the same
                                    // request once more, within the three-execution cap.
                                    attempts++;
                                }
                            } else {
                                // The server issued new cryptogram credentials; store them and allow one more attempt
                                PreferenceUtil.setCryptogramId(context, j.getString("cryptogramId"));
                                PreferenceUtil.setCryptogramKey(context, j.getString("cryptogramKey"));
                                // plainBody is null in plainMode, so only encrypted requests are
                                // rebuilt.
                                if (plainBody != null) {
                                    String refreshed = Crypto.encrypt(plainBody, PreferenceUtil.getCryptogramKey(context));
                                    if (request instanceof HttpPost) {
                                        List<NameValuePair> refreshedParms = new ArrayList<>();
                                        refreshedParms.add(new BasicNameValuePair("post", refreshed));
                                        ((HttpPost) request).setEntity(new UrlEncodedFormEntity(refreshedParms, this.charset));
                                    } else {
                                        // The GET is rebuilt from baseUrl because the old query
                                        // held ciphertext made with the old key; the new request
                                        // has none of the earlier headers, so useCryptogram is
                                        // added back.
                                        request = new HttpGet(baseUrl + "?get=" + URLEncoder.encode(refreshed, this.charset));
                                        request.addHeader("useCryptogram", "true");
                                    }
                                    // setHeader replaces any existing cryptogramId instead of
                                    // adding a second one.
                                    request.setHeader("cryptogramId", PreferenceUtil.getCryptogramId(context));
                                }
                                attempts++;
                            }
                        }
                        // Ends the read loop once the body is processed; the outer while then
                        // decides whether to send again.
                        break;
                    }
                    bophonemsg.write(labuf2, 0, lenphonemsg);
                }
            } catch (Exception e22) {
                e22.printStackTrace();
            }
        }
    }

    @Override
    public int read() throws IOException {
        // The constructor has already read this stream until read returned -1, and the body text
        // is held in responseBody.
        return this.contentStream.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return this.contentStream.read(buffer, offset, length);
    }

    @Override
    public int available() throws IOException {
        return this.contentStream.available();
    }

    @Override
    public void close() throws IOException {
        if (this.contentStream != null) {
            this.contentStream.close();
        }
        // The loop runs at least once, so httpClient is set for any constructed object.
        this.httpClient.getConnectionManager().shutdown();
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public int getStatusCode2() {
        return this.statusCode;
    }

    public InputStream getContentStream() {
        return this.contentStream;
    }

    public String getResponseBody(Context context) throws IOException {
        // Returns the decrypted text when a cryptogram id was stored, the raw text otherwise, and
        // "" if nothing was read.
        return this.responseBody;
    }
}
