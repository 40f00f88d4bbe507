// Stand-in for the afinal HTTP library's request parameters (AjaxParams, obfuscated name f.b): an
// ordered map of form fields.
package net.tsz.afinal.f;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class b {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    /** put */
    public void a(String key, String value) {
        if (key != null && value != null) params.put(key, value);
    }

    /** The fields as an application/x-www-form-urlencoded string. */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
