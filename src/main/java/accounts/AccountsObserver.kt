package accounts

import com.banking.home.controllers.HomePageCallbacks
import header.HeaderModel

/** Hands the home page's header, once stated, to the home page's callbacks. */
class AccountsObserver {
    private var callbacks: HomePageCallbacks? = null

    fun bind(callbacks: HomePageCallbacks) {
        this.callbacks = callbacks
    }

    fun onHeaderStated(header: HeaderModel) {
        callbacks?.onStateUpdated(header)
        callbacks?.onReady()
    }
}
