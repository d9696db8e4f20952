// Stand-in for the byte-level side of the obfuscator runtime (like app.util.StringCodec): it
// hid the app's own bytes, such as the npm_configuration token. The hidden bytes are not
// decoded: apply returns a copy of the bytes it is given.
package codec;

public final class ByteCodec {
    private ByteCodec() {
    }

    public static byte[] apply(byte[] bytes) {
        return bytes.clone();
    }
}
