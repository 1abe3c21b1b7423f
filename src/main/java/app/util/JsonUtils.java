package app.util;

import android.text.TextUtils;
import android.util.Log;

import d.c.d.j;
import d.c.d.k;
import d.c.d.l;
import d.c.d.o;
import d.c.d.q;
import d.c.d.r;
import d.c.d.s;
import d.c.d.t;
import d.c.d.v;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * JSON序列化与反序列化
 */
public class JsonUtils {
    private static final String logTag = "a";

    /**
     * Created lazily on first call under a class lock, so every later call returns the same
     * instance.
     */
    public static d.c.d.f_2 getGson() {
        if (gson == null) {
            synchronized (d.c.d.f_2.class) {
                if (gson == null) {
                    gson = new d.c.d.g().a();
                }
            }
        }
        return gson;
    }

    public static q getJsonParser() {
        if (jsonParser == null) {
            synchronized (q.class) {
                if (jsonParser == null) {
                    jsonParser = new q();
                }
            }
        }
        return jsonParser;
    }

    /**
     * A null object gives an empty string.
     */
    public static String toJson(Object obj) {
        return obj == null ? "" : getGson().a(obj);
    }

    /**
     * Serialises to text first, then parses that text back. A null object gives null.
     */
    public static o toJsonObject(Object obj) {
        return obj == null ? null : getJsonParser().a(toJson(obj)).m();
    }

    public static <T> T fromJsonElement(l jsElement, Class<T> cls) {
        return jsElement == null ? null : getGson().a(jsElement, cls);
    }

    /**
     * A null or empty string returns null without parsing.
     */
    public static <T> T fromJson(String jsonStr, Class<T> cls) {
        return TextUtils.isEmpty(jsonStr) ? null : getGson().a(jsonStr, cls);
    }

    public static <T> T fromJson(String jsonStr, Type type) {
        try {
            return (TextUtils.isEmpty(jsonStr) || type == null) ? null : getGson().a(jsonStr, type);
        } catch (v e) {
            // The whole input string is logged before the same exception is rethrown to the
            // caller.
            Log.e(logTag, "catch exception when format json str:" + jsonStr);
            throw e;
        }
    }

    public static d.c.d.f_2 gson = null;
    private static q jsonParser = null;

    // Converts dates to and from Unix time in seconds
    public static class SecondsDateAdapter implements k<Date>, t<Date> {
        @Override
        public l a(Date src, Type typeOfSrc, s context) {
            // Writes whole seconds, so 1,500 ms becomes 1 and the sub-second part is lost.
            return new r(Long.valueOf(src.getTime() / 1000L));
        }

        @Override
        public Date a(l json, Type typeOfT, j context) {
            // Multiplies the stored seconds by 1000 to rebuild milliseconds.
            return new Date(json.o() * 1000L);
        }
    }
}
