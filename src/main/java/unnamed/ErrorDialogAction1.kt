package unnamed

/**
 * No-op dialog action. Invoking it does nothing.
 */
object ErrorDialogAction1 : () -> Unit {
    override fun invoke() {}
}
