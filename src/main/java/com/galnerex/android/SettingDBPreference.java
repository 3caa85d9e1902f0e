package com.galnerex.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The member's stored values (email, nickname, member type, server sources), kept apart from the
 * screen options of PreferenceUtils.
 */
public class SettingDBPreference {

    private static SharedPreferences preferences() {
        return BaseApplication.ApplicationObject.getSharedPreferences("setting_db", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
