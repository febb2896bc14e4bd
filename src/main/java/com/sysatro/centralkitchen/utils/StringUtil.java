/*
 * Small string helpers for UTF-8 URL encoding and empty checks.
 */
package com.sysatro.centralkitchen.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串处理
 */
public class StringUtil {

    /**
     * UTF-8 URL 编码
     */
    public static String getURLEncoder(String text) {
        try {
            // Form-style encoding turns spaces into "+", e.g. "a b" becomes "a+b".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
