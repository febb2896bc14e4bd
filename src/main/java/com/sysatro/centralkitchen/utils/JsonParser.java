/*
 * Turns a speech-dictation result JSON into plain text by joining the first candidate of each
 * word.
 */
package com.sysatro.centralkitchen.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讯飞语音听写结果解析
 */
public class JsonParser {

    /**
     * 听写结果 {"sn":1,"ls":true,"ws":[{"cw":[{"w":"..."}]}]}：取每个词的第一个候选，依次拼接
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only cw[0] is taken, so alternative candidates are dropped.
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            // On malformed JSON, the text built so far is still returned, possibly empty.
            e.printStackTrace();
        }
        return ret.toString();
    }
}
