package encoding;

import java.io.UnsupportedEncodingException;

/** The bytes of a text in a character set named by the caller. */
public final class ByteEncoder {

    private ByteEncoder() {
    }

    public static byte[] getBytes(String text, String charsetName) throws UnsupportedEncodingException {
        return text.getBytes(charsetName);
    }
}
