package observer

import com.banking.core.models.response.AspectsResponseModel
import com.banking.core.models.response.ErrorResponse
import com.banking.home.controllers.HomePageCallbacks

/** Hands the aspects the bank answers, or its error, to the home page's callbacks. */
class AspectsObserver {
    private var callbacks: HomePageCallbacks? = null

    fun register(callbacks: HomePageCallbacks) {
        this.callbacks = callbacks
    }

    fun onAspectsLoaded(aspects: AspectsResponseModel) {
        callbacks?.onAspectsLoaded(aspects)
    }

    fun onLoadFailed(error: ErrorResponse) {
        callbacks?.onLoadFailed(error)
    }
}
