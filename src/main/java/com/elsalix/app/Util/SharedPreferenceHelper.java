/*
 * Wraps the app's default SharedPreferences in static getters and setters. Each call fetches the
 * preferences again through AppController.getAppContext(), so that context must be available
 * before any use. Writes use apply, so they return at once and are saved in the background, while
 * reads in the same process see the new value immediately.
 */
package com.elsalix.app.Util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elsalix.app.AppController;

/**
 * Static access to the app's default SharedPreferences, the same file the SDK reads fb_token,
 * isDebugApp and showNotification from.
 */
public class SharedPreferenceHelper {

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppController.getAppContext());
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * Same as putString.
     */
    public static void saveString(String key, String value) {
        putString(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }

    /**
     * Removes every key in the default file, including the ones the SDK reads, not only keys
     * written through this class.
     */
    public static void clear() {
        preferences().edit().clear().apply();
    }
}
