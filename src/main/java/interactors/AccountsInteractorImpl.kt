/*
 * Starts two AccountsCommand requests that differ only in their fifth argument. The first one's
 * results go to the utility's internal callbacks and the second one's to its external callbacks. A
 * null success body becomes an empty model.
 */
package interactors

import android.content.Context
import com.banking.core.commands.AccountsCommand
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.ErrorResponse
import utilities.AccountsWidgetUtility

/**
 * Asks the bank for the user's own accounts (the paged internal list) and the linked external
 * ones (AccountsCommand), and hands each answer to the widget utility.
 */
class AccountsInteractorImpl(context: Context) : AccountsInteractor {
    /**
     * Keeps the application context, so the interactor holds no reference to the caller's own
     * context.
     */
    private val context = context.applicationContext
    private var utility: AccountsWidgetUtility? = null

    /**
     * Without a utility set, the requests still run but their results are dropped.
     */
    fun setWidgetUtility(utility: AccountsWidgetUtility) {
        this.utility = utility
    }

    override fun loadAccounts() {
        // onLoading is signalled once, before either request starts.
        utility?.onLoading()
        AccountsCommand(context, "true", false, false, true, object : AccountsCommand.AccountsListener {
            override fun onAccountsSuccess(accountsResponseModel: AccountsResponseModel?) {
                utility?.onInternalAccounts(accountsResponseModel ?: AccountsResponseModel())
            }

            override fun onAccountsFailure(errorResponse: ErrorResponse) {
                utility?.onInternalAccountsFailed(errorResponse)
            }
        }, false).execute()
        AccountsCommand(context, "true", false, false, false, object : AccountsCommand.AccountsListener {
            override fun onAccountsSuccess(accountsResponseModel: AccountsResponseModel?) {
                utility?.onExternalAccounts(accountsResponseModel ?: AccountsResponseModel())
            }

            override fun onAccountsFailure(errorResponse: ErrorResponse) {
                utility?.onExternalAccountsFailed(errorResponse)
            }
        }, false).execute()
    }
}
