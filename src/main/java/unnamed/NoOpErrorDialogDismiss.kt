/*
 * Dismiss callback whose invoke does nothing, so calling it has no effect.
 */
package unnamed

object NoOpErrorDialogDismiss : () -> Unit {
    override fun invoke() {}
}
