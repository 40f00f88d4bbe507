/*
 * Logs in with a mobile number and code over HTTP and publishes the outcome. run() posts both
 * values as a form body, reads the whole reply, parses it as XML and, on result code 1001, stores
 * the session id, user name, sex value and mobile in static fields of RegisterActivity. When a
 * Handler is given, the result reaches it as a Message: what 1 for success, 2 for a server
 * rejection with the detail text in obj, 0 for other failures. Without a Handler, the login data
 * is copied into HttpRequest and saved through ParamStore. While RegisterActivity.loginInProgress
 * is set, no message is sent and nothing is saved.
 */
package com.nordalix.mybus;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.net.HttpRequest;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * run() does blocking network I/O, which Android rejects on the main thread, so results travel
 * back through the Handler to the Handler's own thread.
 */
class MybusLoginRunnable implements Runnable {
    private final String mobile;
    private final String code;
    private final Handler handler;
    private final Context context;

    MybusLoginRunnable(String mobile0, String code0, Handler handler0, Context context0) {
        this.mobile = mobile0;
        this.code = code0;
        this.handler = handler0;
        this.context = context0;
    }

    @Override
    public void run() {
        Message m;
        Message m2;
        String detail;
        Message m3;
        try {
            URL url = new URL(AppConfig.xmApiUrl);
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setRequestMethod("POST");
            BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(httpConn.getOutputStream(), "UTF-8"));
            // String.valueOf turns a null mobile or code into the text "null" before encoding,
            // instead of throwing.
            wr.write("mobile=" + URLEncoder.encode(String.valueOf(this.mobile), "UTF-8")
                    + "&code=" + URLEncoder.encode(String.valueOf(this.code), "UTF-8")
                    + "&format=xml&target=codelogin");
            wr.flush();
            // Any status other than 200 skips parsing and falls through to the final what-0
            // report.
            if (httpConn.getResponseCode() == 200) {
                BufferedReader buff = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), "UTF-8"));
                StringBuffer xml = new StringBuffer();
                // readLine strips line breaks, so the reply is rebuilt as one unbroken string
                // before parsing.
                while (true) {
                    String line = buff.readLine();
                    if (line == null) {
                        break;
                    }
                    xml.append(line);
                }
                Log.i("MyBus", xml.toString());
                DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                // Refuse DOCTYPE declarations so the reply cannot pull in external entities
                try {
                    builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException e) {
                    builderFactory.setExpandEntityReferences(false);
                }
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                Document doc = builder.parse(new ByteArrayInputStream(xml.toString().getBytes("UTF-8")));
                Element root = doc.getDocumentElement();
                // Takes the text of the first code element; a missing or empty element throws into
                // the outer catch and ends in the what-0 path.
                String t2 = root.getElementsByTagName("code").item(0).getFirstChild().getNodeValue();
                m = new Message();
                if (t2.equals("1001")) {
                    // sessionid, username and sex are read separately so that one missing element
                    // does not abort the login. A missing sessionid or username keeps whatever the
                    // static field already held, and a missing sex falls back to "1".
                    try {
                        RegisterActivity.extraInfo = root.getElementsByTagName("sessionid").item(0).getFirstChild().getNodeValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        RegisterActivity.userName = root.getElementsByTagName("username").item(0).getFirstChild().getNodeValue();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    try {
                        RegisterActivity.loginType = root.getElementsByTagName("sex").item(0).getFirstChild().getNodeValue();
                    } catch (Exception e3) {
                        RegisterActivity.loginType = "1";
                        e3.printStackTrace();
                    }
                    // mobile is required: without it the outer catch runs and the handler receives
                    // what 0.
                    RegisterActivity.account = root.getElementsByTagName("mobile").item(0).getFirstChild().getNodeValue();
                    // An empty user name is replaced by a masked form of the account built by
                    // AppConfig.maskString.
                    if (RegisterActivity.userName.equals("")) {
                        RegisterActivity.userName = AppConfig.maskString(RegisterActivity.account, 4, "*");
                    }
                    if (RegisterActivity.loginType.equals("")) {
                        RegisterActivity.loginType = "1";
                    }
                    // A login already in progress suppresses both the success message and the
                    // handler-less save.
                    if (RegisterActivity.loginInProgress) {
                        return;
                    }
                    if (this.handler != null) {
                        m.what = 1;
                        this.handler.sendMessage(m);
                        return;
                    }
                    // On the handler-less path the parsed fields are copied into HttpRequest, a
                    // null account becoming UNKNOWN_PHONE and other nulls empty strings, then
                    // persisted with ParamStore.save.
                    AppConfig.lastSearchType = 0;
                    HttpRequest.primaryPhone = RegisterActivity.account == null ? HttpRequest.UNKNOWN_PHONE : RegisterActivity.account;
                    HttpRequest.lastPhone = RegisterActivity.userName == null ? "" : RegisterActivity.userName;
                    HttpRequest.rawPhone = RegisterActivity.extraInfo == null ? "" : RegisterActivity.extraInfo;
                    ParamStore.save(this.context);
                    Log.i("MyBus", "成功进行了一次自动登录,sessionid = " + RegisterActivity.extraInfo);
                } else if (this.handler != null) {
                    detail = root.getElementsByTagName("detail").item(0).getFirstChild().getNodeValue();
                    m2 = new Message();
                    m2.what = 2;
                    m2.obj = detail;
                    this.handler.sendMessage(m2);
                    return;
                }
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        // Reached after network or parse errors, non-200 replies and the handler-less paths; only
        // when a handler exists is what 0 sent.
        if (RegisterActivity.loginInProgress) {
            return;
        }
        if (this.handler != null) {
            m3 = new Message();
            m3.what = 0;
            this.handler.sendMessage(m3);
        }
    }
}
