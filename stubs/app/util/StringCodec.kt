package app.util

/**
 * Stand-in for the string-hiding runtime that the app's obfuscator ships and this project lacks.
 * It decodes nothing: the text it is given comes back unchanged.
 */
object StringCodec {
    @JvmStatic
    fun decode(encoded: String, key: Int): String = encoded
}
