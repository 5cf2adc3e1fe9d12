/*
 * Keeps one private SharedPreferences file behind a single shared instance; getInstance must be
 * called first, and its getters and setters then read or write that file, each write through
 * apply().
 */
package com.altevia.starcredit.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file for the whole app. Writes are applied at once.
 */
public class PreferenceHelper {

    private static final String PREFERENCES_NAME = "starcredit_preferences";

    private static PreferenceHelper instance;

    private final Context context;

    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The instance is tied to the application context and is rebuilt when that changes.
     */
    public static synchronized PreferenceHelper getInstance(Context context) {
        // Keeping the application context stops the static instance from holding an Activity
        // alive.
        Context appContext = context.getApplicationContext();
        // A different application context, compared by identity, replaces the instance; the same
        // one reuses it.
        if (instance == null || instance.context != appContext) {
            instance = new PreferenceHelper(appContext);
        }
        return instance;
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and saves to disk in the background, so an immediate
        // getString sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
