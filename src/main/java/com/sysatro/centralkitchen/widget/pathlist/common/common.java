/*
 * Static string and number helpers for listing paths: extension parsing, name filters, size and
 * time text, and a length limit.
 */
package com.sysatro.centralkitchen.widget.pathlist.common;

import com.sysatro.centralkitchen.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class common {

    /**
     * Takes the text after the last dot. "a.txt" gives "txt", while "a." or a name without a dot
     * gives defValue.
     */
    public static String GetExtension(String path, String defValue) {

        String ret = defValue;

        if (!IsNullOrEmpty(path)) {
            int pos = path.lastIndexOf('.');
            if ((pos > -1) && (pos < (path.length() - 1))) {
                ret = path.substring(pos + 1);
            }
        }
        return ret;
    }

    /**
     * A name passes only if it is under 129 characters and its extension is non-empty and under 17
     * characters.
     */
    public static boolean isShowFile(String fileName) {

        boolean bol = false;

        if (!common.IsNullOrEmpty(fileName) && fileName.length() < 129 && !"".contentEquals(
                common.GetExtension(fileName, "")) &&
                common.GetExtension(fileName, "").length() < 17) {
            bol = true;
        }

        return bol;
    }

    public static boolean IsNullOrEmpty(String str) {
        return (str == null || str.length() <= 0);
    }

    /**
     * 是否为隐藏文件
     */
    public static boolean IsHiddenFile(String fileName) {
        if (!IsNullOrEmpty(fileName)) {
            int pos = fileName.indexOf(".");
            if ((pos == 0) && fileName.length() > 1) {
                return true;
            }
        }
        return false;

    }

    /**
     * 得到文件的大小
     */
    public static String GetSize(long size) {
        String ret = "";
        if (size > 1024 * 1024) {
            long n1 = size / (1024 * 1024);
            long n2 = (size * 100) / (1024 * 1024) - n1 * 100;
            ret = String.valueOf(n1) + "." + (n2 < 10 ? "0" : "") + String.valueOf(n2) + "MB";
        } else if (size > 1024) {
            long n1 = size / 1024;
            long n2 = (size * 100) / (1024) - n1 * 100;
            ret = String.valueOf(n1) + "." + (n2 < 10 ? "0" : "") + String.valueOf(n2) + "KB";
        } else {
            ret = String.valueOf(size) + "B";
        }

        return ret;
    }

    /**
     * 得到格式化后的时间
     */
    public static String GetTime(long time) {
        SimpleDateFormat sdf;
        String date = "";
        try {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            date = sdf.format(time);
        } catch (Exception e) {
            LogUtil.e(" GetTime Exception e : " + e.toString());
        }
        return date.toString();
    }

    /**
     * Returns true when the length is at most 1.5 MiB, that is 1572864 bytes.
     */
    public static boolean isFileToBig(long length) {
        boolean bol = false;

        if (length <= 1024 * 1024 * 1.5) {
            bol = true;
        }

        return bol;
    }
}
