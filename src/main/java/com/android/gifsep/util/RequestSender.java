/*
 * Offers synchronous and asynchronous request helpers through one eagerly created singleton. Each
 * call builds a new d_2 and passes every header entry to it one by one. Parameters are copied into
 * a b only when the map is non-empty, and null is passed otherwise. The calls then go to d_2's a
 * or b overloads.
 */
package com.android.gifsep.util;

import java.util.Map;

import net.tsz.afinal.d_2;
import net.tsz.afinal.f.a_2;
import net.tsz.afinal.f.b;

public class RequestSender {
    /**
     * Created when the class is initialised; the private constructor keeps this the only instance.
     */
    private static RequestSender INSTANCE = new RequestSender();

    private RequestSender() {
    }

    public static RequestSender getInstance() {
        return INSTANCE;
    }

    public String postSync(String url, Map<String, String> headers, Map<String, String> params) {
        d_2 http = new d_2();
        // Null or empty header maps are skipped, so no header calls are made.
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                http.a(key, headers.get(key));
            }
        }
        b ap = null;
        // An empty parameter map is sent as null rather than as an empty b.
        if (params != null && params.size() > 0) {
            ap = new b();
            for (String key2 : params.keySet()) {
                ap.a(key2, params.get(key2));
            }
        }
        // The null goes in the second position and the parameters in the third; the result is cast
        // to String.
        return (String) http.a(url, null, ap);
    }

    public void postAsync(String url, Map<String, String> headers, Map<String, String> params, a_2<String> callback) {
        d_2 http = new d_2();
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                http.a(key, headers.get(key));
            }
        }
        b ap = null;
        if (params != null && params.size() > 0) {
            ap = new b();
            for (String key2 : params.keySet()) {
                ap.a(key2, params.get(key2));
            }
        }
        // putAsync below makes exactly this same three-argument a call.
        http.a(url, ap, callback);
    }

    public void putAsync(String url, Map<String, String> headers, Map<String, String> params, a_2<? extends Object> callback) {
        d_2 http = new d_2();
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                http.a(key, headers.get(key));
            }
        }
        b ap = null;
        if (params != null && params.size() > 0) {
            ap = new b();
            for (String key2 : params.keySet()) {
                ap.a(key2, params.get(key2));
            }
        }
        http.a(url, ap, callback);
    }


    public void getAsync(String url, Map<String, String> headers, Map<String, String> params, a_2<? extends Object> callback) {
        d_2 http = new d_2();
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                http.a(key, headers.get(key));
            }
        }
        b ap = null;
        if (params != null && params.size() > 0) {
            ap = new b();
            for (String key2 : params.keySet()) {
                ap.a(key2, params.get(key2));
            }
        }
        // Uses d_2's three-argument b overload, whereas the post and put helpers use a.
        http.b(url, ap, callback);
    }

    public String getSync(String url, Map<String, String> headers, Map<String, String> params) {
        d_2 http = new d_2();
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                http.a(key, headers.get(key));
            }
        }
        b ap = null;
        if (params != null && params.size() > 0) {
            ap = new b();
            for (String key2 : params.keySet()) {
                ap.a(key2, params.get(key2));
            }
        }
        // Two-argument b call; its result is cast to String as in postSync.
        return (String) http.b(url, ap);
    }
}
