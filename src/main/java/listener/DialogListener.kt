package listener

/** The answer a dialog gives its host: a button's number, a cancel, or a named action. */
interface DialogListener {
    fun onDialogResult(number: Int)

    fun onDialogCancelled(action: Int)

    fun onAction(action: String)
}
