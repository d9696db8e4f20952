package unnamed

/**
 * Second no-op dialog action. Invoking it also does nothing.
 */
object ErrorDialogAction2 : () -> Unit {
    override fun invoke() {}
}
