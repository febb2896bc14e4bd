/*
 * Reads and writes typed values in the app's private preferences file "centralkitchen". Each
 * getInstance call builds a new wrapper around the same file, and every save commits
 * synchronously.
 */
package com.sysatro.centralkitchen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysatro.centralkitchen.common.ProjectApp;

/**
 * 程序的配置数据存取
 */
public class SharedPreferenceUtil {

    private static final String PREFERENCES_NAME = "centralkitchen";

    private final SharedPreferences mPreferences;

    private SharedPreferenceUtil(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Uses the Application instance, so it works only after ProjectApp.onCreate has run.
     */
    public static SharedPreferenceUtil getInstance() {
        return getInstance(ProjectApp.getInstance());
    }

    public static SharedPreferenceUtil getInstance(Context context) {
        // Keeps the application context, so the wrapper never holds an Activity.
        return new SharedPreferenceUtil(context.getApplicationContext());
    }

    public String loadStringKey(String key) {
        // Returns null when the key is missing.
        return mPreferences.getString(key, null);
    }

    public void saveStringKey(String key, String value) {
        // commit writes on the calling thread and blocks until the write finishes.
        mPreferences.edit().putString(key, value).commit();
    }

    public boolean loadBooleanKey(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void saveBooleanKey(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    public int loadIntKey(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    /**
     * 没有键名时不保存
     */
    public void saveIntKey(String key, int value) {
        if (key == null) {
            return;
        }
        mPreferences.edit().putInt(key, value).commit();
    }
}
