/*
 * Static helpers that read and write string, int and boolean values in one of two
 * SharedPreferences files, chosen by the iab flag. The overloads without that flag use the SDK's
 * own file. Every write goes through apply.
 */
package consent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The SDK's stored values. The consent keys live in the SDK's own preferences; the IAB TCF keys
 * (iab true) live in the app's default preferences, where other SDKs read them. A missing string
 * reads as "".
 */
public class ConsentPrefs {

    private static final String PREFS_NAME = "zentatix_consent";

    public static SharedPreferences getPreferences(boolean iab, Context context) {
        // With iab true, the name is packageName + "_preferences", which is the file Android uses
        // as the app's default preferences.
        String name = iab ? context.getPackageName() + "_preferences" : PREFS_NAME;
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String key, Context context) {
        return getString(key, false, context);
    }

    public static String getString(String key, boolean iab, Context context) {
        // Reading through getAll means a value of any stored type comes back as text. For example,
        // an int 2 stored by putInt is read as "2", and a missing key is read as "".
        Object value = getPreferences(iab, context).getAll().get(key);
        return value == null ? "" : value.toString();
    }

    public static void putString(String key, String value, Context context) {
        putString(key, value, false, context);
    }

    public static void putString(String key, String value, boolean iab, Context context) {
        // apply stores the change in memory right away and writes it to disk in the background, so
        // a later getString sees it at once.
        getPreferences(iab, context).edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value, boolean iab, Context context) {
        getPreferences(iab, context).edit().putInt(key, value).apply();
    }

    /**
     * Booleans are only written to the SDK's own file, never to the IAB one.
     */
    public static void putBoolean(String key, boolean value, Context context) {
        getPreferences(false, context).edit().putBoolean(key, value).apply();
    }

    /**
     * All values share one editor and one apply, so they are committed together rather than one
     * apply per key.
     */
    public static void putAll(Map<String, String> values, Context context, boolean iab) {
        SharedPreferences.Editor editor = getPreferences(iab, context).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public static void remove(String key, boolean iab, Context context) {
        getPreferences(iab, context).edit().remove(key).apply();
    }
}
