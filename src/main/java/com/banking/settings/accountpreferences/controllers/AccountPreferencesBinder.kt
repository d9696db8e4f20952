/*
 * Wires the account preferences screen to its state. The AccountPreferencesStateManager comes from
 * a ViewModelProvider keyed to the controller, so the same instance returns after a configuration
 * change.
 */
package com.banking.settings.accountpreferences.controllers

import adapters.AccountPreferencesViewAdapter
import androidx.lifecycle.ViewModelProvider
import datasources.AccountPreferencesDataSource
import presenters.AccountPreferencesPresenterImpl
import java.lang.ref.WeakReference

object AccountPreferencesBinder {
    @JvmStatic
    fun bind(controller: AccountPreferencesController) {
        val factory = AccountPreferencesViewModelFactory()
        val stateManager: AccountPreferencesStateManager = ViewModelProvider(controller, factory).get(
                AccountPreferencesStateManager::class.java)
        // Only the first bind builds the data source, presenter and view adapter and starts load,
        // with data source and view set before load runs; later binds reuse the stored presenter.
        if (stateManager.getPreferencesPresenter() == null) {
            val dataSource = AccountPreferencesDataSource()
            val presenter = AccountPreferencesPresenterImpl()
            val viewAdapter = AccountPreferencesViewAdapter(controller)
            presenter.setDataSource(dataSource)
            presenter.setView(viewAdapter)
            stateManager.setPreferencesPresenter(presenter)
            dataSource.setStateManager(WeakReference<AccountPreferencesStateManager>(stateManager))
            presenter.load()
        }
        controller.setStateManager(stateManager)
    }
}
