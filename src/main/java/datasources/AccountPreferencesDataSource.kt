/*
 * Keeps one cache of every loaded account, internal and external, keyed by id, and draws each list
 * from it filtered to its kind and ordered by sortOrder. load fills the cache: it fetches the
 * configuration, then the internal list and, only when the configuration enables it, the external
 * one. update and updateOrder each send one change, then redraw from the cache, which they change
 * only when the bank accepts. Every network call goes through send, which turns any failure into
 * an integer code.
 */
package datasources

import apiservice.ApiServiceDefinition
import app.network.BankApi
import com.banking.bankinglibrary.R
import com.banking.core.commands.UpdateFavoritesCommand
import com.banking.core.models.request.AccountPreferencesUpdateFavoritesRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateNicknameRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateSortOrderRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateVisibilityRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.settings.accountpreferences.controllers.AccountPreferencesStateManager
import locator.ServiceLocator
import models.AccountError
import models.AccountPreference
import models.AccountsData
import models.AccountsSummary
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import security.DeviceInfo
import java.lang.ref.WeakReference

/**
 * The account preferences on the bank (BankApi): loads the screen's configuration and both lists,
 * saves each change (nickname, visibility, favourite, order) and reports to the state manager,
 * which posts to LiveData, so answers may come on any thread. After a save, or a refused one, the
 * list shows again as the bank holds it.
 */
class AccountPreferencesDataSource {
    /**
     * Held weakly so this object does not keep the state manager alive; once it is collected, view
     * is null and every report is skipped.
     */
    private var stateManager: WeakReference<AccountPreferencesStateManager>? = null
    private val context = DeviceInfo.getAppContext()
    private val api: BankApi by lazy { ServiceLocator.locate(context, ApiServiceDefinition::class.java).create() }
    /**
     * False until a configuration with editable true arrives; it also goes into each AccountsData.
     */
    private var editable = false
    private val saved = LinkedHashMap<String, AccountPreference>()

    private val view get() = stateManager?.get()

    fun setStateManager(stateManager: WeakReference<AccountPreferencesStateManager>?) {
        this.stateManager = stateManager
    }

    fun load() {
        view?.showLoading()
        send(api.getAccountPreferencesConfig(), { config ->
            editable = config?.editable == true
            // A null configuration counts as not editable, with no labels and no external list.
            val labels = config?.labels.orEmpty()
            // Each label falls back to the app's own string when the configuration lacks its key.
            view?.setLocalizationViewModel(AccountsSummary(
                labels["hide"] ?: context.getString(R.string.account_preferences_hide),
                labels["favorite"] ?: context.getString(R.string.account_preferences_favorite)))
            loadAccounts(false)
            if (config?.externalAccountsEnabled == true) {
                view?.showExternalAccountsLoading()
                loadAccounts(true)
            }
        }) { code ->
            view?.hideLoading()
            view?.showConfigError(AccountError(false, code))
        }
    }

    private fun loadAccounts(external: Boolean) {
        // sortOrder is the account's position in the bank's answer; a null body gives an empty
        // list.
        send(api.getAccountPreferences(external, !external), { model ->
            val list = model?.accounts.orEmpty().mapIndexed { index, account ->
                AccountPreference(account.accountId, account.name, account.balance, account.hidden, account.favorite, index, external)
            }
            // Entries whose id is already cached are replaced, so a reload overwrites earlier
            // values.
            list.forEach { saved[it.id] = it }
            if (external) view?.hideExternalAccountsLoading() else view?.hideLoading()
            show(external)
            // Only the internal list drives the edit button: it is enabled when the configuration
            // allows editing and at least one account came back.
            if (!external) view?.setEditButtonEnabled(editable && list.isNotEmpty())
            // An empty list is still drawn, then reported as an error under NO_ACCOUNTS.
            if (list.isEmpty()) failed(external, NO_ACCOUNTS)
        }) { code -> failed(external, code) }
    }

    private fun failed(external: Boolean, code: Int) {
        if (external) view?.hideExternalAccountsLoading() else view?.hideLoading()
        if (external) view?.showExternalAccountError(AccountError(true, code))
        else view?.showInternalAccountError(AccountError(false, code))
        view?.showAccountErrorVisibility(external)
    }

    private fun show(external: Boolean) {
        val data = AccountsData(editable, saved.values.filter { it.isExternal == external }.sortedBy { it.sortOrder })
        if (external) view?.showExternalAccounts(data) else view?.showAccounts(data)
    }

    fun setEditing(editing: Boolean) {
        if (editing) view?.enableEditing() else view?.disableEditing()
    }

    /** Saves what the user changed on one account: its nickname, its visibility or its favourite mark. */
    fun update(preference: AccountPreference) {
        // An id not in the cache returns at once, with no saving state shown.
        val old = saved[preference.id] ?: return
        view?.setSavingState(SAVING)
        // On failure the cache keeps the old value, so show redraws the list as it was and the
        // user's change is undone on screen.
        val done: (Boolean) -> Unit = { ok ->
            if (ok) saved[preference.id] = preference
            view?.setSavingState(if (ok) SAVED else NOT_SAVED)
            show(preference.isExternal)
            view?.setUpdatePreferenceModelId(preference.id)
        }
        when {
            // One request per call, picked by the first field that differs, favourite before
            // hidden; any other case, including no difference, goes as a nickname update.
            preference.favorite != old.favorite -> UpdateFavoritesCommand(context,
                AccountPreferencesUpdateFavoritesRequestBody(preference.id, preference.favorite),
                object : UpdateFavoritesCommand.UpdateFavoritesListener {
                    override fun onFavoritesUpdated() = done(true)
                    override fun onFavoritesUpdateFailure(errorResponse: ErrorResponse) = done(false)
                }).execute()
            preference.hidden != old.hidden -> send(api.updateAccountVisibility(
                AccountPreferenceUpdateVisibilityRequestBody(preference.id, preference.hidden)), { done(true) }) { done(false) }
            else -> send(api.updateAccountNickname(
                AccountPreferenceUpdateNicknameRequestBody(preference.id, preference.name)), { done(true) }) { done(false) }
        }
    }

    /** Saves the order the user gave the internal list. */
    fun updateOrder(preferences: List<AccountPreference>) {
        view?.setSavingState(SAVING)
        // The ids go in list order. On success each one's sortOrder becomes its index, and every
        // id must already be cached, since getValue throws otherwise.
        send(api.updateAccountSortOrder(AccountPreferenceUpdateSortOrderRequestBody(preferences.map { it.id })), {
            preferences.forEachIndexed { index, preference -> saved[preference.id] = saved.getValue(preference.id).copy(sortOrder = index) }
            view?.setSavingState(SAVED)
            show(false)
        }) {
            view?.setSavingState(NOT_SAVED)
            // On failure the cache is untouched, so the internal list returns to its old order.
            show(false)
        }
    }

    private fun <T> send(call: Call<T>, onAnswer: (T?) -> Unit, onError: (Int) -> Unit) {
        call.enqueue(object : Callback<T> {
            // A successful answer passes its body, which may be null; an HTTP error passes its
            // status code; a transport failure passes 0.
            override fun onResponse(call: Call<T>, response: Response<T>) =
                if (response.isSuccessful) onAnswer(response.body()) else onError(response.code())

            override fun onFailure(call: Call<T>, t: Throwable) = onError(0)
        })
    }

    private companion object {
        /** The error code under which the screen shows its no-accounts message. */
        const val NO_ACCOUNTS = 1007
        /**
         * Saving states passed to setSavingState.
         */
        const val SAVING = 1
        const val SAVED = 2
        const val NOT_SAVED = 3
    }
}
