/*
 * Static wrappers over the default shared preferences, reached through the application object that
 * BaseApplication stores, so callers need no context.
 */
package com.galnerex.android;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences: screen options and device values.
 */
public class PreferenceUtils {

    /**
     * The preferences are looked up on every call, not cached, and they need
     * BaseApplication.ApplicationObject, which is set only in Application.onCreate.
     */
    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.ApplicationObject);
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read straight after already sees the new value.
        preferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
