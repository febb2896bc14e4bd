/*
 * Reports the app's version code and the device's model and OS release.
 */
package com.sysatro.centralkitchen.utils;

import android.os.Build;

import com.sysatro.centralkitchen.common.ProjectApp;

/**
 * 手机与程序信息
 */
public class PhoneInfoUtil {

    /**
     * 程序的版本号
     */
    public static String getVersionCode() {
        try {
            // Relies on ProjectApp having been created. Any failure, including a missing package,
            // gives an empty string.
            ProjectApp app = ProjectApp.getInstance();
            return String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 手机型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本
     */
    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }
}
