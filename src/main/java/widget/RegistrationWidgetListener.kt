package widget

/** The registration screen, as its widget reaches it. */
interface RegistrationWidgetListener {
    fun onRetry()
    fun showErrorDialog(title: String, summary: String, buttonText: String)
}
