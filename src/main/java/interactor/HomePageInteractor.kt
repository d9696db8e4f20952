/*
 * Loads the home page's aspects through AspectsCommand with the application context and passes the
 * result to the single registered observer. A null success body becomes an empty model. If no
 * observer is registered, the answer is dropped.
 */
package interactor

import android.content.Context
import com.banking.core.commands.AspectsCommand
import com.banking.core.models.response.AspectsResponseModel
import com.banking.core.models.response.ErrorResponse
import observer.AspectsObserver
import toolbar.ToolbarState

/** Asks the bank for the home page's aspects (BankApi.getAspects) and reports the answer. */
class HomePageInteractor(private val context: Context) : ToolbarState {
    private var observer: AspectsObserver? = null

    fun register(observer: AspectsObserver) {
        // Replaces any earlier observer, since only one is held.
        this.observer = observer
    }

    override fun load() {
        AspectsCommand(context.applicationContext, object : AspectsCommand.AspectsListener {
            override fun onAspectsSuccess(accountsResponseModel: AspectsResponseModel?) {
                observer?.onAspectsLoaded(accountsResponseModel ?: AspectsResponseModel())
            }

            override fun onAspectsFailure(errorResponse: ErrorResponse) {
                observer?.onLoadFailed(errorResponse)
            }
        }).execute()
    }
}
