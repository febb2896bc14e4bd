/*
 * Prepares signed request parameters and RSA-encrypts strings for the server. getMap and getNewMap
 * add fixed app fields and a timestamp. They then sign the whole set by joining the key-sorted
 * keys and values between two copies of APP_SECRET and hashing the result with Utils.stringToMD5.
 * getRSAString splits its input into chunks, encrypts each chunk with a public key built from the
 * hex constants, and joins the ciphertexts as uppercase hex.
 */
package com.sysatro.centralkitchen.utils.net;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sysatro.centralkitchen.utils.LogUtil;
import com.sysatro.centralkitchen.utils.SharedPreferenceUtil;
import com.sysatro.centralkitchen.utils.Utils;
import com.sysatro.centralkitchen.vo.TerminalInfo;
import com.loopj.android.http.RequestParams;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

public class NetUtil {

    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * Modulus and exponent are hexadecimal text, parsed with radix 16 in getPublicKey.
     */
    private static final String APP_RSA_MODULUS = "ce8e6294e9eb0581915c53d1c54af2385095f4ddb6c6b9513bf41f406ab7e034b5a3d251cf4dbad167247bc820cfa65c7fe72b51f2c4c19cf96b84fe9baf9daf0bb2c421a76ae995a2545760fcc8ba88c70108545805ea33ebfd34f2d8675aadf5d5d1193a6eb213d1cb86542ee38efeb805aba2c5156ff403eb499f9a813c11";
    private static final String APP_RSA_EXPONENT = "10001";

    /**
     * Adds the fields to the passed map and returns that same map. A null or empty map is replaced
     * by a new HashMap, so callers must use the return value.
     */
    public static Map<String, String> getMap(Map<String, String> params) {
        if(params == null || params.isEmpty()){
            params = new HashMap<String, String>();
        }

        params.put("app_key", APP_KEY);
        params.put("timestamp", Utils.JsonDate(Utils.getNowDate() + ""));
        params.put("v", "1.0");
        params.put("terminal_info", new Gson().toJson(new TerminalInfo()));
        // token is added, and therefore signed, only when a non-empty login token is stored.
        String tempToken = SharedPreferenceUtil.getInstance().loadStringKey("user_login_token");
        if(!TextUtils.isEmpty(tempToken)){
            params.put("token", tempToken);
        }

        // 签名：secret + 按键排序的键值对 + secret，再取 MD5
        Map<String, String> map = new TreeMap<String, String>(new MapKeyComparator());
        map.putAll(params);
        String sign = APP_SECRET;
        // Keys are visited in sorted order. For caller keys b=2 and a=1, the text is APP_SECRET,
        // then a1, app_key…, b2, terminal_info…, timestamp…, token… if present, v1.0, then
        // APP_SECRET again.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sign += (entry.getKey() + entry.getValue());
        }
        sign += APP_SECRET;
        sign = Utils.stringToMD5(sign);
        params.put("sign", sign);
        return params;
    }

    /**
     * Unlike getMap, params must be non-null and no token is added. The caller's map is still
     * modified, but a fresh RequestParams holding the sorted entries plus sign is returned.
     */
    public static RequestParams getNewMap(Map<String, String> params) {
        params.put("app_key", APP_KEY);
        params.put("timestamp", Utils.JsonDate(Utils.getNowDate() + ""));
        params.put("v", "1.0");
        params.put("terminal_info", new Gson().toJson(new TerminalInfo()));

        Map<String, String> map = new TreeMap<String, String>(new MapKeyComparator());
        map.putAll(params);
        String sign = APP_SECRET;
        RequestParams paramsp = new RequestParams();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sign += (entry.getKey() + entry.getValue());
            paramsp.put(entry.getKey(), entry.getValue());
        }
        sign += APP_SECRET;
        sign = Utils.stringToMD5(sign);
        paramsp.put("sign", sign);
        return paramsp;
    }

    /**
     * 数据加密
     */
    @SuppressLint("TrulyRandom")
    public static String getRSAString(String resTemp) {
        // An empty string serves as both the empty-input result and the error result, returned for
        // null or empty input and for any exception during encryption.
        String resResult = "";
        if(TextUtils.isEmpty(resTemp)){
            return resResult;
        }

        RSAPublicKey pubkey = getPublicKey();
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubkey);

            // The chunk size, counted in input characters, is the modulus length in bytes; a
            // 1024-bit modulus, for example, gives 128.
            int key_len = pubkey.getModulus().bitLength() / 8;
            String[] datas = splitString(resTemp, key_len);
            for (String s : datas) {
                resResult += bcd2Str(cipher.doFinal(s.getBytes()));
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.getMessage());

            resResult = "";
        }

        return resResult;
    }

    /**
     * Returns null if building the key throws.
     */
    private static RSAPublicKey getPublicKey() {
        RSAPublicKey pubkey = null;
        try {
            BigInteger b1 = new BigInteger(APP_RSA_MODULUS, 16);
            BigInteger b2 = new BigInteger(APP_RSA_EXPONENT, 16);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKeySpec keySpec = new RSAPublicKeySpec(b1, b2);
            pubkey = (RSAPublicKey) keyFactory.generatePublic(keySpec);

        } catch (Exception e) {
            e.printStackTrace();
            pubkey = null;
        }
        return pubkey;
    }

   /**
    * Cuts the string into pieces of len characters, with a shorter last piece for any remainder.
    * For length 300 and len 128, x=2 and y=44, giving pieces 0-128, 128-256 and 256-300. An empty
    * string gives an empty array.
    */
   private static String[] splitString(String string, int len) {
        int x = string.length() / len;
        int y = string.length() % len;
        int z = 0;
        if (y != 0) {
            z = 1;
        }
        String[] strings = new String[x + z];
        String str = "";
        for (int i = 0; i < x + z; i++) {
            if (i == x + z - 1 && y != 0) {
                str = string.substring(i * len, i * len + y);
            } else {
                str = string.substring(i * len, i * len + len);
            }
            strings[i] = str;
        }
        return strings;
    }

    /**
     * Writes each byte as two uppercase hex digits, high nibble first, so 0x3F becomes "3F" and
     * the output is twice the input length.
     */
    private static String bcd2Str(byte[] bytes) {
        char temp[] = new char[bytes.length * 2], val;
        for (int i = 0; i < bytes.length; i++) {
            val = (char) (((bytes[i] & 0xf0) >> 4) & 0x0f);
            temp[i * 2] = (char) (val > 9 ? val + 'A' - 10 : val + '0');
            val = (char) (bytes[i] & 0x0f);
            temp[i * 2 + 1] = (char) (val > 9 ? val + 'A' - 10 : val + '0');
        }
        return new String(temp);
    }


    /**
     * Natural String ordering, which puts uppercase before lowercase and a prefix before longer
     * keys; this fixes the order in which signatures are built.
     */
    static class MapKeyComparator implements Comparator<String> {

        @Override
        public int compare(String str1, String str2) {
            return str1.compareTo(str2);
        }
    }
}
