/*
 * Empty click callback; invoking it has no effect and returns immediately.
 */
package unnamed

object BorderlessButtonTextOnClick : () -> Unit {
    override fun invoke() {}
}
