/*
 * Static access to two SharedPreferences stores. The "default" store must be injected with
 * setDefaultPreferences before any getDefault or putDefault call. The private "MyPrefsFile" store
 * is fetched from the application context on every call. Getters return false, "" or -1 for
 * missing keys. Every write uses apply, which updates memory at once and writes to disk in the
 * background.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarivex.app.appmobile.application.MaafApp;

public class SharedPrefsHelper {


    /**
     * Null until setDefaultPreferences runs; the default getters and putters throw
     * NullPointerException before that.
     */
    private static SharedPreferences defaultPrefs;

    public static SharedPreferences getDefaultPreferences() {
        return defaultPrefs;
    }

    public static SharedPreferences getAppPreferences() {
        return MaafApp.getContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
    }

    public static boolean getDefaultBoolean(String key) {
        return getDefaultPreferences().getBoolean(key, false);
    }

    public static String getDefaultString(String key) {
        return getDefaultPreferences().getString(key, "");
    }

    public static boolean getBoolean2(String key) {
        return getAppPreferences().getBoolean(key, false);
    }

    public static Long getLong2(String key) {
        // A missing key yields -1, boxed into a Long, so the result is never null.
        return getAppPreferences().getLong(key, -1);
    }

    public static String getString2(String key) {
        return getAppPreferences().getString(key, "");
    }

    public static void setDefaultPreferences(SharedPreferences prefs) {
        SharedPrefsHelper.defaultPrefs = prefs;
    }

    public static void putDefaultBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getDefaultPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putDefaultString(String key, String value) {
        // A null value is stored as "", so the key stays present.
        value = value == null ? "" : value;
        SharedPreferences.Editor editor = getDefaultPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getAppPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = getAppPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getAppPreferences().edit();
        // Unlike putDefaultString, null is passed on as is, and SharedPreferences treats that as
        // removing the key.
        editor.putString(key, value);
        editor.apply();
    }
}
