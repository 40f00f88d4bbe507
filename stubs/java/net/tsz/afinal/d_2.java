// Stand-in for the afinal HTTP library's client (FinalHttp, obfuscated name d_2), in the form the
// app's fork calls it: downloads, GET and POST over HttpURLConnection, asynchronous ones on a worker
// thread with their callbacks on the main thread.
package net.tsz.afinal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.f.a_2;
import net.tsz.afinal.f.b;

public class d_2 {
    private static final int TIMEOUT = 15000;

    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** addHeader */
    public void a(String name, String value) {
        headers.put(name, value);
    }

    /** download(context, url, target file path, callback) */
    public void a(Context context, final String url, final String target, final a_2<File> callBack) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    final File file = download(url, new File(target), callBack);
                    main.post(new Runnable() {
                        public void run() {
                            callBack.a(file);
                            callBack.b(file);
                        }
                    });
                } catch (Exception e) {
                    fail(callBack, e);
                }
            }
        }, "afinal-download").start();
    }

    /** post(url, params, callback) */
    public <T> void a(final String url, final b params, final a_2<T> callBack) {
        async("POST", url, params, callBack);
    }

    /** get(url, params, callback) */
    public <T> void b(final String url, final b params, final a_2<T> callBack) {
        async("GET", url, params, callBack);
    }

    /** postSync(url, entity, params): the response body, or null on failure */
    public Object a(String url, Object entity, b params) {
        try {
            return request("POST", url, entity != null ? entity.toString() : params != null ? params.toString() : null);
        } catch (IOException e) {
            return null;
        }
    }

    /** getSync(url, params): the response body, or null on failure */
    public Object b(String url, b params) {
        try {
            return request("GET", withQuery(url, params), null);
        } catch (IOException e) {
            return null;
        }
    }

    private <T> void async(final String method, final String url, final b params, final a_2<T> callBack) {
        new Thread(new Runnable() {
            @SuppressWarnings("unchecked")
            public void run() {
                try {
                    final T result = (T) ("GET".equals(method)
                            ? request(method, withQuery(url, params), null)
                            : request(method, url, params != null ? params.toString() : null));
                    if (callBack == null) return;
                    main.post(new Runnable() {
                        public void run() {
                            callBack.a(result);
                            callBack.b(result);
                        }
                    });
                } catch (Exception e) {
                    fail(callBack, e);
                }
            }
        }, "afinal-request").start();
    }

    private void fail(final a_2<?> callBack, final Exception e) {
        if (callBack == null) return;
        final int code = e instanceof HttpError ? ((HttpError) e).code : 0;
        main.post(new Runnable() {
            public void run() {
                callBack.a(e, code, e.getMessage());
            }
        });
    }

    private static String withQuery(String url, b params) {
        String q = params != null ? params.toString() : "";
        if (q.length() == 0) return url;
        return url + (url.indexOf('?') < 0 ? "?" : "&") + q;
    }

    private HttpURLConnection open(String method, String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            conn.setRequestProperty(h.getKey(), h.getValue());
        }
        return conn;
    }

    private String request(String method, String url, String body) throws IOException {
        HttpURLConnection conn = open(method, url);
        try {
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            if (code >= 300) throw new HttpError(code);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(in, bytes, -1, null);
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private File download(String url, File target, final a_2<File> callBack) throws IOException {
        HttpURLConnection conn = open("GET", url);
        try {
            int code = conn.getResponseCode();
            if (code >= 300) throw new HttpError(code);
            File dir = target.getParentFile();
            if (dir != null) dir.mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                copy(in, out, conn.getContentLength(), callBack);
            } finally {
                out.close();
                in.close();
            }
            return target;
        } finally {
            conn.disconnect();
        }
    }

    private void copy(InputStream in, OutputStream out, final long total, final a_2<File> callBack)
            throws IOException {
        byte[] buf = new byte[8192];
        long done = 0;
        long last = 0;
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            done += n;
            long now = System.currentTimeMillis();
            if (callBack != null && callBack.isProgress() && now - last >= callBack.getRate()) {
                last = now;
                progress(callBack, total, done);
            }
        }
        if (callBack != null && callBack.isProgress()) progress(callBack, total < 0 ? done : total, done);
    }

    private void progress(final a_2<File> callBack, final long count, final long current) {
        main.post(new Runnable() {
            public void run() {
                callBack.a(count, current);
            }
        });
    }

    private static class HttpError extends IOException {
        final int code;

        HttpError(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }
}
