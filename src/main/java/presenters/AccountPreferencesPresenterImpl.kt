package presenters

import adapters.AccountPreferencesViewAdapter
import datasources.AccountPreferencesDataSource
import models.AccountPreference

/**
 * Turns the screen's taps into requests to the data source: Edit switches edit mode on and off
 * (leaving it closes the keyboard), and each change the user makes is saved on the bank.
 */
class AccountPreferencesPresenterImpl : AccountPreferencesPresenter {
    private var dataSource: AccountPreferencesDataSource? = null
    private var view: AccountPreferencesViewAdapter? = null
    private var editing = false

    fun setDataSource(dataSource: AccountPreferencesDataSource) {
        this.dataSource = dataSource
    }

    fun setView(view: AccountPreferencesViewAdapter) {
        this.view = view
    }

    override fun load() {
        dataSource?.load()
    }

    override fun onEditClicked() {
        editing = !editing
        dataSource?.setEditing(editing)
        if (!editing) view?.hideKeyboard()
    }

    override fun onPreferencesUpdated(preferences: List<AccountPreference>) {
        dataSource?.updateOrder(preferences)
    }

    override fun onPreferenceUpdated(preference: AccountPreference) {
        dataSource?.update(preference)
    }

    override fun onExternalPreferenceUpdated(preference: AccountPreference) {
        dataSource?.update(preference)
    }

    override fun release() {
        dataSource?.setStateManager(null)
        dataSource = null
        view = null
    }
}
