/*
 * Confirm callback whose invoke does nothing, so calling it has no effect.
 */
package unnamed

object NoOpErrorDialogConfirm : () -> Unit {
    override fun invoke() {}
}
