package codec;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Payloads of the messages between the phone and the watch: codes as 4 big-endian bytes, text as UTF-8. */
public final class MessageBytes {
    private MessageBytes() {
    }

    public static byte[] toBytes(int code) {
        return ByteBuffer.allocate(4).putInt(code).array();
    }

    public static String fromBytes(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }
}
