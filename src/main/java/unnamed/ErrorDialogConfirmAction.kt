/*
 * Confirm callback wrapper that runs the supplied onConfirm each time it is invoked.
 */
package unnamed

class ErrorDialogConfirmAction(
    private val onConfirm: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onConfirm()
    }
}
