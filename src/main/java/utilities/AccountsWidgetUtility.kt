/*
 * Passes the bank's accounts results to an AccountsStateListener, choosing a data state, an
 * empty-message state or an error state for the internal and external lists. Each call goes
 * through the nullable listener, so every callback does nothing until setStateManager has been
 * called.
 */
package utilities

import com.banking.accounts.controllers.AccountsStateListener
import com.banking.accounts.models.AccountsViewModel
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.ErrorResponse

/** Turns the bank's accounts answers into the accounts widget's state. */
class AccountsWidgetUtility {
    private var stateListener: AccountsStateListener? = null

    fun setStateManager(stateListener: AccountsStateListener) {
        this.stateListener = stateListener
    }

    fun onLoading() {
        stateListener?.showLoading()
    }

    fun onInternalAccounts(model: AccountsResponseModel) {
        stateListener?.hideLoading()
        val accounts = AccountsViewModel(model, Utils.getStringResource(R.string.no_account))
        // An internal answer with no cards is shown as the no-account message instead of as an
        // empty list.
        if (accounts.cards.isEmpty()) stateListener?.setCurrentAccountsMessage(accounts)
        else stateListener?.setCurrentAccountsViewModel(accounts)
    }

    fun onInternalAccountsFailed(error: ErrorResponse) {
        stateListener?.hideLoading()
        stateListener?.setCurrentAccountsError(error)
    }

    fun onExternalAccounts(model: AccountsResponseModel) {
        // The external list counts as empty only when both favorites and otherAccounts are empty.
        // Unlike the internal handlers, these handlers leave the loading indicator alone.
        if (model.favorites.isEmpty() && model.otherAccounts.isEmpty()) {
            stateListener?.setExternalAccountsMessage(AccountsViewModel(model,
                Utils.getStringResource(com.banking.settings.R.string.no_external_accounts_message_description)))
        } else {
            stateListener?.setExternalAccounts(model)
        }
    }

    fun onExternalAccountsFailed(error: ErrorResponse) {
        stateListener?.setExternalAccountsError(error)
    }
}
