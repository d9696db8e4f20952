/*
 * Loads account lists and caches successful responses. execute picks a base-class execution path
 * by forceCache, onExecute then chooses one of three endpoints by paginated and filtered, and
 * onSuccess stores the model under the inherited cacheKey before notifying the listener.
 * cachePolicy ties caching to pagination: paginated results use FIVE_MINUTES and all others
 * NO_CACHE.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.ErrorResponse
import logging.AppLog

open class AccountsCommand(
    val context: Context,
    private val crossUserAccounts: String,
    private val forceCache: Boolean,
    private val filtered: Boolean,
    private val paginated: Boolean,
    private val getAccountsCommandListener: AccountsListener,
    private val includeClosed: Boolean,
) : ServiceCommand<AccountsResponseModel?>(getAccountsCommandListener, context) {
    interface AccountsListener : CommandListeners.CommandListener {
        fun onAccountsSuccess(accountsResponseModel: AccountsResponseModel?)

        fun onAccountsFailure(errorResponse: ErrorResponse)
    }

    public override fun onSuccess(model: AccountsResponseModel?) {
        AppLog.log("Epoxy Accounts Response!")
        // The cache write comes before the listener callback, so any cache lookup the listener
        // makes already reflects this response, subject to cachePolicy; forceCache is passed along
        // with the entry.
        cacheManager.put(cachePolicy, cacheKey, model, forceCache)
        getAccountsCommandListener.onAccountsSuccess(model)
    }

    override fun execute() {
        AppLog.log("Executing the get Accounts execute method!")
        // With forceCache the base class's execute(true) overload runs instead of the default one;
        // what that flag changes is decided there.
        if (forceCache) {
            super.execute(true)
        } else {
            super.execute()
        }
    }

    override fun onExecute() {
        AppLog.log("Executing the get Accounts page api")
        // Pagination also drives cachePolicy below, so paged responses are the ones stored for
        // five minutes while external account responses use NO_CACHE.
        if (paginated) {
            fetchPagedAccounts()
        } else {
            fetchAccounts()
        }
    }

    fun fetchAccounts() {
        api.getExternalAccounts(crossUserAccounts).enqueue(this)
    }

    fun fetchPagedAccounts() {
        // Closed accounts are only requested explicitly; otherwise the API default applies
        if (filtered) {
            api.getUpdatedInternalAccounts(
                crossUserAccounts,
                includeAccountsHiddenByUser = if (includeClosed) true else null
            ).enqueue(this)
        } else {
            api.getInternalAccounts(
                crossUserAccounts,
                includeAccountsHiddenByUser = if (includeClosed) true else null
            ).enqueue(this)
        }
    }

    /**
     * This is simply the negation of hasCachedAccounts, so stale here means only that nothing is
     * stored under cacheKey.
     */
    val isCacheStale: Boolean
        get() = !hasCachedAccounts()

    fun hasCachedAccounts(): Boolean {
        return cacheManager.containsKey(cacheKey)
    }

    public override fun onFailure(errorResponse: ErrorResponse) {
        AppLog.log("Accounts Error response received! : " + errorResponse.message)
        getAccountsCommandListener.onAccountsFailure(errorResponse)
    }

    public override val cachePolicy: CachePolicy
        get() = if (paginated) {
            CachePolicy.FIVE_MINUTES
        } else {
            CachePolicy.NO_CACHE
        }
}
