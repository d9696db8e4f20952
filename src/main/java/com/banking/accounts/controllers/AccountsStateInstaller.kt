package com.banking.accounts.controllers

import androidx.lifecycle.ViewModelProvider
import com.banking.home.controllers.HomePageController
import interactors.AccountsInteractorImpl
import utilities.AccountsWidgetUtility

object AccountsStateInstaller {
    @JvmStatic
    fun install(controller: HomePageController) {

        val factory  = AccountsStateManagerFactory()
        val accountsStateManager = ViewModelProvider(controller,factory).get(AccountsStateManager::class.java)
        // ViewModelProvider returns the same instance for the same owner, so this wiring runs once
        // per state manager. Later installs only hand the existing manager and interactor to the controller.
        if(accountsStateManager.getAccountsInteractor() == null) {
            val utility = AccountsWidgetUtility()
            val accountsInteractor = AccountsInteractorImpl(controller)
            accountsInteractor.setWidgetUtility(utility)
            accountsStateManager.setAccountsInteractor(accountsInteractor)
            // Links the utility back to the manager so it can push state into the LiveData above.
            utility.setStateManager(accountsStateManager)
        }
        controller.setAccountsInteractor(accountsStateManager.getAccountsInteractor() as AccountsInteractorImpl)
        controller.setAccountsStateManager(accountsStateManager)
    }

}
