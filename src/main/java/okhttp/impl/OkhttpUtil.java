/*
 * Static helpers for building requests: bodies as JSON, parameter arrays, GET query strings and
 * MIME types, plus a logging switch. One shared Gson serialises every body. validateParam turns a
 * null array into an empty one, so callers can loop without null checks.
 */
package okhttp.impl;

import android.util.Log;

import com.google.gson.Gson;

import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class OkhttpUtil {
    public static final Gson GSON = new Gson();
    /**
     * Defaults to true, so logging is on until logDebug(false) is called.
     */
    private static boolean debug = true;

    /**
     * A String is passed through unchanged rather than JSON-quoted, and null gives an empty body.
     */
    public static String reqParams(Object bean) {
        if (bean == null)
            return "";
        if (bean instanceof String)
            return (String) bean;
        return GSON.toJson(bean);
    }

    public static Params[] map2Params(HashMap<String, Object> map) {
        if (map == null)
            return new Params[0];
        Params[] params = new Params[map.size()];
        int i = 0;
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // String.valueOf turns a null map value into the text "null". The order follows the
            // HashMap's iteration order.
            params[i++] = new Params(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return params;
    }

    public static Params[] validateParam(Params[] params) {
        return params == null ? new Params[0] : params;
    }

    /**
     * "?k=v&k2=v2" for a GET url, "" with no parameters.
     */
    public static String appendParams(Params[] params) {
        StringBuilder sb = new StringBuilder();
        for (Params param : validateParam(params)) {
            // The first parameter gets "?" and later ones get "&": a=1 and b="x y" give
            // "?a=1&b=x+y".
            sb.append(sb.length() == 0 ? "?" : "&");
            try {
                sb.append(param.key).append("=").append(URLEncoder.encode(param.value, "UTF-8"));
            } catch (Exception e) {
                // If encoding throws, the raw value is appended instead, so the parameter is not
                // dropped.
                sb.append(param.key).append("=").append(param.value);
            }
        }
        return sb.toString();
    }

    public static String guessMimeType(String fileName) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String type = fileNameMap.getContentTypeFor(fileName);
        // Names the JDK's file-name map doesn't recognise fall back to a generic binary type.
        return type == null ? "application/octet-stream" : type;
    }

    public static void logDebug(boolean flag) {
        debug = flag;
    }

    public static void log(String tag, String msg) {
        if (debug)
            Log.i(tag, msg);
    }
}
