/*
 * Wires a new registration state manager to an interactor bound to the activity, then has the
 * activity observe that manager.
 */
package setup

import com.banking.nydig.flow.registration.controller.CryptoRegistrationController
import com.banking.nydig.flow.registration.statemanager.CryptoRegistrationStateManager
import interactor.CryptoRegistrationInteractor

/** Binds the registration screen to its state manager and interactor. */
object ActivitySetup {
    fun configure(activity: CryptoRegistrationController) {
        // Each call makes a fresh state manager.
        val stateManager = CryptoRegistrationStateManager()
        stateManager.setInteractor(CryptoRegistrationInteractor(activity, stateManager))
        activity.observeStateManager(stateManager)
    }
}
