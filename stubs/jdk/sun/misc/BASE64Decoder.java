/*
 * Stand-in for the JDK's old sun.misc.BASE64Decoder, which JDK 9 and later no longer have (Base64Helper uses it).
 * It hands on to java.util.Base64's MIME decoder, which skips the line breaks of BASE64Encoder's output.
 * Compiled into the jdk.unsupported module with --patch-module (see pom.xml).
 */
package sun.misc;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
