/*
 * Shows a toast: the overloads without a Context use the ProjectApp instance, resource ids are
 * turned into strings first, and every call ends in the three-argument method, which chooses the
 * long or short duration.
 */
package com.sysatro.centralkitchen.utils;

import android.content.Context;
import android.widget.Toast;

import com.sysatro.centralkitchen.common.ProjectApp;

/**
 * 提示信息
 */
public class ToastUtils {

    public static void showToast(String msg) {
        showToast(ProjectApp.getInstance(), msg);
    }

    public static void showToast(int resId) {
        showToast(ProjectApp.getInstance(), resId);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String msg) {
        showToast(context, msg, false);
    }

    /**
     * @param isLong 是否长时间显示
     */
    public static void showToast(Context context, String msg, boolean isLong) {
        Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
