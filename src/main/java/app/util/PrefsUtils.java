/*
 * Wraps a single SharedPreferences file kept in a static field, which init must set before any
 * other method is called. Reads pass the caller's default straight through, and each write or
 * removal opens its own editor and commits it synchronously, returning whether the change reached
 * storage.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PrefsUtils {

    /**
     * Null until init runs, and every accessor dereferences it, so calls before init throw
     * NullPointerException. A later init replaces it and redirects all following calls to the new
     * file.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        init(context, null);
    }

    public static void init(Context context, String preferencesName) {
        // A null name falls back to the package name, so init(context) and init(context,
        // packageName) open the same private file.
        if (preferencesName == null) {
            preferencesName = context.getPackageName();
        }
        PrefsUtils.prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    public static boolean clear2() {
        // commit blocks the calling thread until the write finishes and returns false if it could
        // not be written.
        return prefs.edit().clear().commit();
    }

    public static boolean contains(String key) {
        return prefs.contains(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static Map getAll() {
        return prefs.getAll();
    }

    public static long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static boolean remove2(String key) {
        return prefs.edit().remove(key).commit();
    }

    public static boolean putFloat2(String key, float value) {
        return prefs.edit().putFloat(key, value).commit();
    }

    public static boolean putInt2(String key, int value) {
        return prefs.edit().putInt(key, value).commit();

    }

    public static boolean putLong2(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public static boolean putString2(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public static boolean putBoolean2(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

}
