/*
 * Converts objects to and from JSON text and Gson trees through one shared Gson and one shared
 * JsonParser, each built lazily by its getter. Null or empty input gives an empty string or null
 * instead of reaching Gson. A nested adapter maps Date values to whole seconds since the Unix
 * epoch.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * JSON序列化与反序列化
 */
public class JsonUtils {
    private static final String logTag = "a";

    /**
     * Double-checked lazy creation: the second null check inside the lock stops two threads that
     * both saw null from each building an instance. The default builder registers no type
     * adapters.
     */
    public static Gson getGson() {
        if (gson == null) {
            synchronized (Gson.class) {
                if (gson == null) {
                    gson = new GsonBuilder().create();
                }
            }
        }
        return gson;
    }

    public static JsonParser getJsonParser() {
        if (jsonParser == null) {
            synchronized (JsonParser.class) {
                if (jsonParser == null) {
                    jsonParser = new JsonParser();
                }
            }
        }
        return jsonParser;
    }

    public static String toJson(Object obj) {
        return obj == null ? "" : getGson().toJson(obj);
    }

    /**
     * Serializes to text and parses it back into a tree; getAsJsonObject throws
     * IllegalStateException when the value does not serialize to a JSON object, such as a String
     * or a number.
     */
    public static JsonObject toJsonObject(Object obj) {
        return obj == null ? null : getJsonParser().parse(toJson(obj)).getAsJsonObject();
    }

    public static <T> T fromJsonElement(JsonElement jsElement, Class<T> cls) {
        return jsElement == null ? null : getGson().fromJson(jsElement, cls);
    }

    /**
     * Null or empty text gives null; malformed text throws JsonSyntaxException without the logging
     * done by the Type overload.
     */
    public static <T> T fromJson(String jsonStr, Class<T> cls) {
        return TextUtils.isEmpty(jsonStr) ? null : getGson().fromJson(jsonStr, cls);
    }

    public static <T> T fromJson(String jsonStr, Type type) {
        try {
            return (TextUtils.isEmpty(jsonStr) || type == null) ? null : getGson().fromJson(jsonStr, type);
        } catch (JsonSyntaxException e) {
            // Logs the offending text and then rethrows, so callers still see the parse failure.
            Log.e(logTag, "catch exception when format json str:" + jsonStr);
            throw e;
        }
    }

    public static Gson gson = null;
    private static JsonParser jsonParser = null;

    // Converts dates to and from Unix time in seconds
    public static class SecondsDateAdapter implements JsonDeserializer<Date>, JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            // Integer division drops the milliseconds, so 1500 ms becomes 1 and a round trip loses
            // sub-second precision.
            return new JsonPrimitive(src.getTime() / 1000L);
        }

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return new Date(json.getAsLong() * 1000L);
        }
    }
}
