/*
 * Text-change callback that accepts a string and discards it without any effect.
 */
package unnamed

object BottomSheetValueChange : (String) -> Unit {
    override fun invoke(text: String) {}
}
