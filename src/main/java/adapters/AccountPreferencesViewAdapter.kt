package adapters

import com.banking.settings.accountpreferences.controllers.AccountPreferencesController
import java.lang.ref.WeakReference

/** The presenter's way to the screen itself; weak, as the presenter outlives a recreated screen. */
class AccountPreferencesViewAdapter(controller: AccountPreferencesController) {
    private val controller = WeakReference(controller)

    /** Closes the keyboard that a name field opened. */
    fun hideKeyboard() {
        controller.get()?.hideKeyboard()
    }
}
