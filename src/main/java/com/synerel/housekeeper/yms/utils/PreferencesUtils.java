/*
 * Reads and writes strings and booleans in the default shared preferences; a missing string reads
 * as "" unless a default is given.
 */
package com.synerel.housekeeper.yms.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's settings, all in the default shared preferences.
 */
public class PreferencesUtils {

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
