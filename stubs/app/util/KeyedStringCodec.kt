package app.util

/**
 * Stand-in for the string-hiding runtime that the app's obfuscator ships and this project lacks.
 * It decodes nothing: the text it is given comes back unchanged.
 */
object KeyedStringCodec {
    @JvmStatic
    fun decode(key: Int, encoded: String): String = encoded
}
