/*
 * Dismiss callback wrapper that runs the supplied onDismiss each time it is invoked.
 */
package unnamed

class ErrorDialogDismissAction(
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDismiss()
    }
}
