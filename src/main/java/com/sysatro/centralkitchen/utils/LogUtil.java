/*
 * Writes info and error messages to Logcat under one shared tag.
 */
package com.sysatro.centralkitchen.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

    private static final String TAG = "centralkitchen";

    public static void i(String msg) {
        // String.valueOf turns null into "null", so Log never gets a null message.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
