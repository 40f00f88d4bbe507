/*
 * Wraps an Apache HttpClient obtained from HttpManager to send GET and POST requests and return
 * the response as an entity, a stream, a text string or a gunzipped string. Form parameters and
 * headers are kept in instance fields that are set before a call. Every request copies the header
 * map, and form-encoded POSTs send the accumulated parameter list as UTF-8. Most public methods
 * build a request, apply headers through setHeader, then go through request2InputStream, with
 * request2String or UnZip.unGZip reading the stream. The fields are never cleared after a request,
 * so reusing one instance sends the same parameters and headers again.
 */
package com.brinevik.android.net;

import com.melvenia.common.util.UnZip;
import com.brinevik.android.help.PrintLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;

/**
 * 网络操作类
 * 
 */
public class HttpClientHelp {
    /**
     * Default used by the no-argument constructor, so new HttpClientHelp() always takes the CDN
     * client.
     */
    private static final boolean needCDN = true;
    private HttpClient mHttpClient = null;
    private ArrayList<NameValuePair> mParams = null;

    // http头
    private HashMap<String, String> headerMap = null;

    /**
     * Chooses which client HttpManager provides: true takes the CDN client, and false takes the
     * default client and logs that no acceleration is used.
     */
    public HttpClientHelp(boolean needCDN) {
        if (needCDN) {
            mHttpClient = HttpManager.getCdnHttpClient();
            initCDN();
        } else {
            mHttpClient = HttpManager.getDefaultHttpClient();
            PrintLog.i("HttpClientHelp", "未加速");
        }
    }

    public HttpClientHelp() {
        this(needCDN);
    }

    /**
     * When the instance is garbage-collected, shuts down the connection manager of the client it
     * holds, if there is one.
     */
    @Override
    protected void finalize() throws Throwable {
        if (mHttpClient != null && mHttpClient.getConnectionManager() != null)
            mHttpClient.getConnectionManager().shutdown();
        super.finalize();
    }

    private void initCDN() {
        return;
    }

    /**
     * Appends one name/value pair and creates the list on first use. Duplicate names are kept as
     * separate pairs, so the form sends both.
     */
    public void addParams(String name, String data) {
        if (mParams == null)
            mParams = new ArrayList<NameValuePair>();
        mParams.add(new BasicNameValuePair(name, data));
    }

    /**
     * Copies every pair of the given list into this instance's list. A null list still creates an
     * empty list, which makes form POSTs send an empty form body rather than no entity.
     */
    public void addParams(ArrayList<NameValuePair> params) {
        if (mParams == null)
            mParams = new ArrayList<NameValuePair>();
        if (null != params) {
            for (NameValuePair nameValuePair : params) {
                mParams.add(nameValuePair);
            }
        }
    }

    /**
     * Replaces the whole parameter list with the caller's list object itself. Later addParams
     * calls therefore change the caller's list, and null removes all parameters.
     */
    public void setParams(ArrayList<NameValuePair> mParams) {
        this.mParams = mParams;
    }

    /**
     * 设置http的头,为null时不会作为http的头字段添加到post中
     * 
     * @param headerMap
     *            头
     */
    public void setHeaderMap(HashMap<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    /**
     * Executes a GET with the header map and a fresh context. A status above 300 returns null, and
     * anything up to 300 returns the entity; for example, 200 or 300 yield the entity, while 301
     * or 404 yield null.
     */
    public HttpEntity doGetReturnHttpEntity(String mUrl) throws ClientProtocolException, IOException,
            ConnectTimeoutException, SocketTimeoutException, RuntimeException, HttpHostConnectException {
        HttpResponse response;
        BasicHttpContext localContext = new BasicHttpContext();
        HttpGet get = new HttpGet(mUrl);
        if (headerMap != null) {
            Iterator<String> it = headerMap.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                String value = headerMap.get(key);
                get.setHeader(key, value);
            }
        }
        response = mHttpClient.execute(get, localContext);
        if (response.getStatusLine().getStatusCode() > 300)
            return null;
        else {
            return response.getEntity();
        }
    }

    /**
     * Unlike the GET variant, returns the entity whatever the status code, so an error response
     * comes back as a normal entity. Form parameters are UTF-8 encoded when present.
     */
    public HttpEntity doPostReturnHttpEntity(String mUrl) throws ClientProtocolException, IOException,
            ConnectTimeoutException, SocketTimeoutException, RuntimeException, HttpHostConnectException {
        HttpResponse response;
        HttpPost post = new HttpPost(mUrl);
        if (headerMap != null) {
            Iterator<String> it = headerMap.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                String value = headerMap.get(key);
                post.setHeader(key, value);
            }
        }
        if (mParams != null) {
            post.setEntity(new UrlEncodedFormEntity(mParams, HTTP.UTF_8));
        }
        response = mHttpClient.execute(post);
        return response.getEntity();
    }

    /**
     * Reads the whole response body as text, whatever the status code.
     */
    public String doGet(String mUrl) throws ClientProtocolException, IOException, ConnectTimeoutException,
            SocketTimeoutException, RuntimeException, HttpHostConnectException {
        HttpGet get = new HttpGet(mUrl);
        setHeader(get);
        return request2String(get);
    }

    public String doPost(String mUrl) throws ConnectTimeoutException, SocketTimeoutException,
            ClientProtocolException, IOException, RuntimeException, HttpHostConnectException {
        HttpPost post = new HttpPost(mUrl);
        setHeader(post);
        if (mParams != null) {
            post.setEntity(new UrlEncodedFormEntity(mParams, HTTP.UTF_8));
        }
        return request2String(post);
    }

    /**
     * Sends the given string as a raw UTF-8 body and ignores the stored form parameters. A null
     * body sends the POST with no entity.
     */
    public String doPost(String url, String body) throws ConnectTimeoutException, SocketTimeoutException,
            ClientProtocolException, IOException, RuntimeException, HttpHostConnectException {
        HttpPost post = new HttpPost(url);
        setHeader(post);
        if (body != null) {
            // The body is encoded as UTF-8.
            post.setEntity(new StringEntity(body, HTTP.UTF_8));
        }
        return request2String(post);
    }

    /**
     * Copies each stored header onto the request with setHeader, which replaces any header of the
     * same name already there. A null map adds nothing.
     */
    private void setHeader(HttpUriRequest request) {
        if (headerMap != null) {
            for (Iterator<String> i = headerMap.keySet().iterator(); i.hasNext();) {
                String key = i.next();
                String value = headerMap.get(key);
                request.setHeader(key, value);
            }
        }
    }

    /**
     * Reads the body line by line and joins the lines with no separator, so "a\nb" comes back as
     * "ab". Bytes are decoded with the platform default charset, and closing the reader in finally
     * also closes the response stream.
     */
    private String request2String(HttpUriRequest request) throws ConnectTimeoutException, SocketTimeoutException,
            ClientProtocolException, IOException, RuntimeException, HttpHostConnectException {
        BufferedReader reader = null;
        try {
            InputStream is = request2InputStream(request);
            reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        }
        finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Runs the request and passes the raw response stream to UnZip.unGZip for decoding, without
     * checking the status code.
     */
    public String requestGzip2String(HttpUriRequest request) throws ClientProtocolException, IOException,
            ConnectTimeoutException, SocketTimeoutException, RuntimeException, HttpHostConnectException {
        String readStr = UnZip.unGZip(request2InputStream(request));
        return readStr;
    }

    public String doGetGzipString(String mUrl) throws ClientProtocolException, IOException, ConnectTimeoutException,
            SocketTimeoutException, RuntimeException, HttpHostConnectException {

        return UnZip.unGZip(doGetInputStream(mUrl));
    }

    public String doPostGzipString(String mUrl) throws ClientProtocolException, IOException, ConnectTimeoutException,
            SocketTimeoutException, RuntimeException, HttpHostConnectException {

        // Logs the URL before sending, then logs the URL together with the decoded reply
        // afterwards.
        HttpPost post = new HttpPost(mUrl);
        setHeader(post);
        if (mParams != null) {
            post.setEntity(new UrlEncodedFormEntity(mParams, HTTP.UTF_8));
        }
        PrintLog.i("Gzip", mUrl);
        String res = requestGzip2String(post);
        PrintLog.i("Gzip", mUrl + "##" + res);
        return res;
    }

    /**
     * http请求，获得InputStream
     */
    private InputStream request2InputStream(HttpUriRequest request) throws ClientProtocolException, IOException,
            ConnectTimeoutException, SocketTimeoutException, RuntimeException, HttpHostConnectException {
        // Sends the request with a fresh context and returns the entity's open content stream.
        // Closing it is left to the caller, as request2String does.
        HttpResponse response;
        BasicHttpContext localContext = new BasicHttpContext();
        response = mHttpClient.execute(request, localContext);
        InputStream is = response.getEntity().getContent();
        return is;

    }

    /**
     * 直接使用url获得InputStream
     * 
     * @param mUrl
     * @return InputStream
     * @throws ClientProtocolException
     * @throws IOException
     * @throws ConnectTimeoutException
     * @throws SocketTimeoutException
     * @throws RuntimeException
     * @throws HttpHostConnectException
     */
    public InputStream doGetInputStream(String mUrl) throws ClientProtocolException, IOException,
            ConnectTimeoutException, SocketTimeoutException, RuntimeException, HttpHostConnectException {
        HttpGet get = new HttpGet(mUrl);
        setHeader(get);
        return request2InputStream(get);
    }

    /**
     * 以gzip压缩的内容发送POST请求，获得InputStream
     * 
     * @param url
     * @param postStr
     * @return InputStream
     */
    public InputStream doGzipPostInputStream(String url, String postStr) throws ClientProtocolException, IOException,
            ConnectTimeoutException, SocketTimeoutException, RuntimeException, HttpHostConnectException {
        HttpPost httpPost = new HttpPost(url);
        setHeader(httpPost);
        // Headers from the map are applied first, so "mode" overwrites a map entry of the same
        // name, while addHeader adds Accept-Encoding alongside any existing value.
        httpPost.setHeader("mode", "gzip");
        httpPost.addHeader("Accept-Encoding", "gzip");
        // 压缩参数列表
        byte[] rtBytes = UnZip.compress(postStr);
        ByteArrayEntity byteEntity = new ByteArrayEntity(rtBytes);
        byteEntity.setContentType("application/octet-stream");
        httpPost.setEntity(byteEntity);
        return request2InputStream(httpPost);
    }

    public String doGzipPostGzipString(String url, String postStr) throws ClientProtocolException, IOException,
            ConnectTimeoutException, SocketTimeoutException, RuntimeException, HttpHostConnectException {
        // Compresses the request body with gzip and also gunzips the reply.
        return UnZip.unGZip(doGzipPostInputStream(url, postStr));
    }

    public String doGzipPostString(String url, String postStr) throws ClientProtocolException, IOException,
            ConnectTimeoutException, SocketTimeoutException, RuntimeException, HttpHostConnectException {
        // Sends the same request as doGzipPostInputStream, but reads the reply as plain text
        // through request2String rather than gunzipping it.
        HttpPost httpPost = new HttpPost(url);
        setHeader(httpPost);
        httpPost.setHeader("mode", "gzip");
        httpPost.addHeader("Accept-Encoding", "gzip");
        // 压缩参数列表
        byte[] rtBytes = UnZip.compress(postStr);
        ByteArrayEntity byteEntity = new ByteArrayEntity(rtBytes);
        byteEntity.setContentType("application/octet-stream");
        httpPost.setEntity(byteEntity);
        return request2String(httpPost);
    }
}
