/*
 * Miscellaneous helpers for the current time, turning millisecond strings into the API time
 * format, MD5 hex digests, network type and connectivity, screen size, sp-to-pixel conversion, and
 * a permission check against the stored menu list. The two network helpers share getActiveNetwork.
 * containsPermission reads the Base64-serialized menu list stored under
 * Constants.CSTRING_KEY_MENULISTVO through SharedPreferenceUtil and SerializeUtil.
 */
package com.sysatro.centralkitchen.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.sysatro.centralkitchen.common.ProjectApp;
import com.sysatro.centralkitchen.vo.MenuListVO;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具
 */
public class Utils {

    /**
     * 当前时间的毫秒数
     */
    public static long getNowDate() {
        return System.currentTimeMillis();
    }

    /**
     * 毫秒数转为接口使用的时间格式 yyyy-MM-dd HH:mm:ss
     */
    public static String JsonDate(String millis) {
        // millis must be a decimal number; otherwise Long.parseLong throws NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }

    /**
     * 字符串的 MD5（UTF-8，32 位小写十六进制）
     */
    public static String stringToMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // Signum 1 treats the digest as unsigned, and %032x pads leading zeros, so a
            // successful result is 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 当前网络(WIFI/2G/3G/4G/NON)
     */
    public static String GetNetworkType() {
        NetworkInfo info = getActiveNetwork(ProjectApp.getInstance());
        // No active network, or one that is not connected, is reported as "NON".
        if (info == null || !info.isConnected()) {
            return "NON";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // The five listed subtypes are 2G and LTE is 4G. Every other subtype, including unknown
        // ones, is reported as 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "3G";
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int sp2px(Context context, float sp) {
        // Adding 0.5 before truncating rounds the value, e.g. 15sp at scaledDensity 1.5 gives 22.5
        // + 0.5 = 23.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 网络是否连接
     */
    public static boolean CheckNetworkConnection(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 用户的菜单列表中是否有该权限
     */
    @SuppressWarnings("unchecked")
    public static boolean containsPermission(Context context, String menuName) {
        ArrayList<MenuListVO> menuList = (ArrayList<MenuListVO>) SerializeUtil.getObjectFromString(
                SharedPreferenceUtil.getInstance(context).loadStringKey(Constants.CSTRING_KEY_MENULISTVO));
        if (menuList != null) {
            for (MenuListVO menu : menuList) {
                // menuName must be non-null, and the match is exact and case-sensitive.
                if (menuName.equals(menu.getMenuName())) {
                    return true;
                }
            }
        }
        // A missing or unreadable stored list counts as no permission.
        return false;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
