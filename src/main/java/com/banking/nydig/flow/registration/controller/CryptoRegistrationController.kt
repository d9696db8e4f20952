/*
 * Runs the crypto registration screen: it shows a loading view, renders the registration widget,
 * and turns eligibility and user-creation results into dialogs whose buttons close or redirect the
 * activity. State arrives through four LiveData streams on a CryptoRegistrationStateManager, which
 * observeStateManager subscribes to. User actions go the other way through the interactor that
 * observeStateManager takes from that manager. onCreate needs observeStateManager to have run
 * before interactor.initialize and load, because interactor is assigned only there. Each dialog
 * carries a numeric tag, and onDialogAction maps the tag of the tapped button back to an action.
 */
package com.banking.nydig.flow.registration.controller

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.nydig.R
import com.banking.nydig.flow.registration.models.CreateCryptoUserResponse
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.registration.models.UserEligibilityResponse
import com.banking.nydig.flow.registration.statemanager.CryptoRegistrationStateManager
import com.banking.nydig.network.models.RoundedCornerDialogContents
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityCryptoRegistrationBinding
import interactor.CryptoRegistrationInteractor
import javax.inject.Inject
import navigation.ActivityNavigator
import settings.CryptoSettingsProvider
import setup.ActivitySetup
import widget.RegistrationWidgetListener

@AndroidEntryPoint
class CryptoRegistrationController : Hilt_CryptoRegistrationController(), RegistrationWidgetListener {

    @Inject
    lateinit var routerInterface: ActivityNavigator

    lateinit var activityBinding: ActivityCryptoRegistrationBinding
    lateinit var stateManager: CryptoRegistrationStateManager
    lateinit var interactor: CryptoRegistrationInteractor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivitySetup.configure(this)
        activityBinding = ActivityCryptoRegistrationBinding.inflate(layoutInflater)
        setContentView(activityBinding.root, true)
        setSupportActionBar(activityBinding.toolbarLayout)
        initView()
        // This throws UninitializedPropertyAccessException unless observeStateManager has already
        // assigned interactor. initialize is called before load.
        interactor.initialize()
        interactor.load()
    }

    fun initView() {
        activityBinding.registrationWidget.setUpView(this)
    }

    fun renderWidget(model: RegistrationWidgetModel) {
        activityBinding.registrationWidget.bind(model)
    }

    fun showProgress() {
        activityBinding.loadingLayout.root.visibility = View.VISIBLE
        activityBinding.registrationWidget.visibility = View.GONE
        activityBinding.loadingLayout.loadingView.start()
    }

    private fun hideLoading() {
        activityBinding.loadingLayout.loadingView.stop()
        activityBinding.loadingLayout.root.visibility = View.GONE
        activityBinding.registrationWidget.visibility = View.VISIBLE
    }

    fun scheduleHideLoading(){
        // Runs hideLoading on the main thread 2000 ms later. A false value from the loading stream
        // never hides the view, so this delayed call is the only path back to the widget.
        Handler(Looper.getMainLooper()).postDelayed({
            hideLoading()
        }, 2000)
    }

    override fun onRetry() {
        interactor.retry()
    }

    override fun finish() {
        // Only the loading and widget observers are removed here, and the eligibility and
        // create-user observers stay until the lifecycle owner is destroyed. stateManager must
        // already be assigned, or this throws.
        stateManager.getLoadingLiveData().removeObservers(this)
        stateManager.getWidgetLiveData().removeObservers(this)
        super.finish()
    }

    override fun onDialogAction(tagID: Int) {
        // 3000: user not eligible dialog, 4000: user created dialog
        when (tagID) {
            1000 -> {
                finish()
            }
            3000 -> {
                finish()
            }
            4000 -> {
                navigateBack()
            }
        }
    }

    fun navigateBack() {
        routerInterface.openCryptoHome(this, false)
        finish()
    }

    override fun showErrorDialog(title: String, summary: String, buttonText: String) {
        showRoundedCornerDialog(
            RoundedCornerDialogContents(
                tagID = 2000,
                title = title,
                summary = summary,
                buttonText = buttonText
            )
        )
    }

    fun showNotEligibleDialog(title: String, summary: String, buttonText: String) {
        showRoundedCornerDialog(
            RoundedCornerDialogContents(
                tagID = 3000,
                title = title,
                summary = summary,
                buttonText = buttonText,
                iconDrawableType = IconDrawableType.ALERT_ICON
            )
        )
    }

    fun showServerErrorDialog() {
        showGenericErrorDialog()
    }

    fun showUserCreatedDialog(title: String, subtext: String, buttonText: String) {
        showRoundedCornerDialog(
            RoundedCornerDialogContents(
                tagID = 4000,
                title = title,
                summary = subtext,
                buttonText = buttonText,
                iconDrawableType = IconDrawableType.SUCCESS_ICON,
            )
        )
    }

    fun showUserNotCreatedDialog(title: String, subtext: String, buttonText: String) {
        showRoundedCornerDialog(
            RoundedCornerDialogContents(
                tagID = 5000,
                title = title,
                summary = subtext,
                buttonText = buttonText,
                iconDrawableType = IconDrawableType.ALERT_ICON,
            )
        )
    }


    fun observeStateManager(cryptoRegistrationStateManager: CryptoRegistrationStateManager) {
        stateManager = cryptoRegistrationStateManager
        // The !! throws a NullPointerException if the manager has no interactor, so the manager
        // must be fully set up before this call.
        interactor = cryptoRegistrationStateManager.getInteractor()!!
        cryptoRegistrationStateManager.getLoadingLiveData().observe(this, this::onLoadingChanged)
        cryptoRegistrationStateManager.getWidgetLiveData().observe(this, this::onWidgetChanged)
        cryptoRegistrationStateManager.getEligibilityLiveData().observe(this, this::onEligibilityChanged)
        cryptoRegistrationStateManager.getCreateUserLiveData().observe(this, this::onCreateCryptoUserResponse)
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        // Only true is acted on, and hiding is left to scheduleHideLoading after an eligibility or
        // creation result.
        if(isLoading){
            showProgress()
        }
    }

    private fun onWidgetChanged(data: RegistrationWidgetModel?) {
        // A null model is ignored, which leaves the last rendered widget and title in place.
        if (data != null) {
            renderWidget(data)
            setToolbarTitle(data.title)
        }
    }

    private fun onEligibilityChanged(eligibilityResponse: UserEligibilityResponse) {
        when(eligibilityResponse) {
            is UserEligibilityResponse.UserIsEligible -> {
                // Eligible users see the widget again 2000 ms later, and no dialog is shown.
                scheduleHideLoading()
            }
            is UserEligibilityResponse.UserIsNotEligible -> {
                // The summary falls back to an empty string when the settings have no
                // disallowed-state text. The dialog's tag 3000 makes its button finish the
                // activity.
                showNotEligibleDialog(
                    title = getString(R.string.nydig_unable_to_trade_bitcoin_title),
                    summary = CryptoSettingsProvider.getSettings().disallowedStateText ?: "",
                    buttonText = getString(R.string.nydig_dialog_ok)
                )
            }
            is UserEligibilityResponse.ServerError -> {
                // No hide is scheduled on this path, so the loading view stays behind the generic
                // error dialog.
                showServerErrorDialog()
            }
        }
    }

    private fun onCreateCryptoUserResponse(response: CreateCryptoUserResponse) {
        when(response) {
            is CreateCryptoUserResponse.CryptoUserCreated -> {
                // The dialog appears at once while the loading view hides 2000 ms later. Tag 4000
                // makes its button navigate to crypto home.
                scheduleHideLoading()
                showUserCreatedDialog(
                    title = response.title,
                    subtext = response.subtext,
                    buttonText = response.buttonText
                )
            }
            is CreateCryptoUserResponse.CryptoUserNotCreated -> {
                // The timing is the same as in the created case, but tag 5000 makes its button do
                // nothing in onDialogAction.
                scheduleHideLoading()
                showUserNotCreatedDialog(
                    title = response.title,
                    subtext = response.subtext,
                    buttonText = response.buttonText
                )
            }
            is CreateCryptoUserResponse.ServerError -> {
                showServerErrorDialog()
            }
        }
    }

    companion object
}
