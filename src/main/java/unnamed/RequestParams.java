/*
 * Holds request parameters in a string map and renders them as a URL-encoded query string.
 * Instances come only from of or from clone, and clone copies the map, so later puts on either
 * object leave the other unchanged. Null or empty keys are dropped and null values become empty
 * strings, so toString never meets a null. Because the map is a HashMap, the pairs in the output
 * have no fixed order.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class RequestParams implements Cloneable {

    final Map<String, String> params;

    /**
     * Reads kvs as alternating keys and values; a null array or an odd count gives empty params
     * rather than a partial set. For example, of("a","1","b") is empty, while of("a","1","","2")
     * keeps only a=1. A repeated key keeps its last value.
     */
    public static RequestParams of(String... kvs) {
        RequestParams params = new RequestParams(null);
        if (kvs != null && kvs.length % 2 == 0) {
            for (int i = 0; i < kvs.length - 1; i += 2) {
                if (!TextUtils.isEmpty(kvs[i])) {
                    params.put(kvs[i], kvs[i + 1]);
                }
            }
        }
        return params;
    }

    /**
     * A null src gives an empty map; otherwise the entries are copied into a new HashMap, which
     * keeps a clone independent of its source.
     */
    private RequestParams(RequestParams src) {
        if (src != null) {
            params = new HashMap<>(src.params);
        } else {
            params = new HashMap<>();
        }
    }

    public RequestParams put(@NonNull String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            if (value == null) {
                value = "";
            }
            params.put(key, value);
        }
        return this;
    }

    /**
     * Each entry goes through put, so the key rules still apply and entries from newParams
     * overwrite existing keys.
     */
    public RequestParams putAll(RequestParams newParams) {
        if (newParams != null) {
            for (Map.Entry<String, String> entry : newParams.params.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    @Override
    public Object clone() {
        return new RequestParams(this);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        boolean isFirst = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!isFirst) {
                builder.append("&");
            }
            // Keys and values are encoded as form data, so for example key "a b" with value "x&y"
            // becomes a+b=x%26y; every Java platform supports UTF-8, so the raw-text fallbacks in
            // these catch blocks do not run in practice.
            try {
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                builder.append(entry.getKey());
                e.printStackTrace();
            }
            builder.append("=");
            try {
                builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                builder.append(entry.getValue());
                e.printStackTrace();
            }
            isFirst = false;
        }
        return builder.toString();
    }
}
