/*
 * Converts Serializable objects to Base64 text and back with Java object streams, so they can be
 * kept as string preferences.
 */
package com.sysatro.centralkitchen.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象与字符串互转，用于在配置中保存数据对象
 */
public class SerializeUtil {

    public static String objectSerialzeTOString(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Throws, so the method returns null, if the object or anything it references is not
            // Serializable.
            out.writeObject(object);
            out.close();
            // NO_WRAP keeps the text on one line, and decoding below must use the same flag.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 字符串为空或无法还原时返回 null
     */
    public static Object getObjectFromString(String text) {
        // Null or empty input returns null without touching the decoder.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                // Closed in finally so the stream is released even when readObject fails.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
