/*
 * Runs the crypto registration by writing results into the state manager's observable values. load
 * sets loading and fetches the registration configs. It stores any widget config, pushing its
 * disallowed-state text into the settings provider. It then either marks the user eligible and
 * chains user creation, or marks them not eligible. A failed config request becomes ServerError,
 * and retry simply repeats load.
 */
package interactor

import android.content.Context
import com.banking.nydig.R
import com.banking.nydig.flow.registration.models.CreateCryptoUserResponse
import com.banking.nydig.flow.registration.models.UserEligibilityResponse
import com.banking.nydig.flow.registration.statemanager.CryptoRegistrationStateManager
import com.banking.nydig.network.NydigServiceDefinition
import locator.ServiceLocator
import settings.CryptoSettingsProvider

/**
 * The registration: asks the bank for the registration widget and whether the user may register;
 * an eligible user's crypto user is then created at once. Each answer goes to the state manager.
 */
class CryptoRegistrationInteractor(private val context: Context, private val stateManager: CryptoRegistrationStateManager) {
    /**
     * This is a getter, so each use locates the service and creates a new api.
     */
    private val api get() = ServiceLocator.locate(context, NydigServiceDefinition::class.java).create()

    fun initialize() {
        // Clears any widget left over from an earlier load.
        stateManager.widget.value = null
    }

    fun load() {
        stateManager.loading.value = true
        NydigServiceDefinition.send(api.getRegistrationConfigs(), { model ->
            model.regWidgetConfigs?.let {
                CryptoSettingsProvider.update(CryptoSettingsProvider.CryptoSettings(it.disallowedStateText))
                stateManager.widget.value = it
            }
            // A missing userRegConfigs or a null flag counts as not eligible.
            if (model.userRegConfigs?.isRegistrationEligible == true) {
                stateManager.eligibility.value = UserEligibilityResponse.UserIsEligible
                createUser()
            } else {
                stateManager.eligibility.value = UserEligibilityResponse.UserIsNotEligible
            }
        }, { _, _ -> stateManager.eligibility.value = UserEligibilityResponse.ServerError })
    }

    fun retry() = load()

    private fun createUser() {
        NydigServiceDefinition.send(api.createCryptoUser(), {
            stateManager.createUser.value = CreateCryptoUserResponse.CryptoUserCreated(context.getString(R.string.nydig_user_created_title),
                context.getString(R.string.nydig_user_created_text), context.getString(R.string.nydig_dialog_ok))
        }, { status, error ->
            stateManager.createUser.value = if (status in 400..499 && error.message != null) {
                // Only a 4xx answer that carries a message shows the bank's own text. For example,
                // status 409 with a message lands here, while a 500, or a 4xx without a message,
                // falls through to ServerError.
                CreateCryptoUserResponse.CryptoUserNotCreated(context.getString(R.string.nydig_user_not_created_title), error.message,
                    context.getString(R.string.nydig_dialog_ok))
            } else {
                CreateCryptoUserResponse.ServerError
            }
        })
    }
}
