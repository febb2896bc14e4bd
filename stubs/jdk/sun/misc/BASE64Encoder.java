/*
 * Stand-in for the JDK's old sun.misc.BASE64Encoder, which JDK 9 and later no longer have (Base64Helper uses it).
 * It hands on to java.util.Base64: standard alphabet in lines of 76 characters, each full line ended by "\n".
 * Compiled into the jdk.unsupported module with --patch-module (see pom.xml).
 */
package sun.misc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] data) {
        String text = new String(Base64.getMimeEncoder(76, "\n".getBytes(StandardCharsets.US_ASCII)).encode(data),
                StandardCharsets.US_ASCII);
        return data.length > 0 && data.length % 57 == 0 ? text + "\n" : text;
    }
}
