/*
 * An Android activity that loads a crypto trading screen in stages and reacts to each stage's
 * result. onCreate inflates the layout, shows loading and calls interactor.initialize(). The
 * LiveData observers wired in setStateManager then chain the requests: a successful user response
 * shows the balance fragment and fetches widget configs. Successful widget configs bind and set up
 * the trade widget, then fetch user trade configs, whose failures open error dialogs. stateManager
 * and interactor are assigned only in setStateManager, so it must have run before onCreate reaches
 * interactor.initialize(); otherwise the lateinit access throws.
 */
package com.banking.nydig.flow.trade.controller

import android.os.Bundle
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.nydig.R
import com.banking.nydig.flow.balance.controller.CryptoBalanceFragmentController
import com.banking.nydig.flow.tradedashboard.controller.CryptoTradeDashboardFragmentController
import com.banking.nydig.flow.trade.models.CryptoCurrencyUserResponse
import com.banking.nydig.flow.trade.models.TradeWidgetConfigsResponse
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse
import com.banking.nydig.flow.transactions.controller.CryptoTransactionsFragmentController
import com.banking.nydig.network.models.RoundedCornerDialogContents
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityCryptoTradeBinding
import injection.InjectionTarget
import injector.CryptoTradeInjector
import interactor.CryptoTradeInteractor
import javax.inject.Inject
import navigation.ActivityNavigator
import tradeconfig.TradeWidgetConfigs
import tradestate.CryptoTradeStateManager

/**
 * Hilt supplies only routerInterface; the other lateinit fields are assigned by hand in onCreate,
 * setStateManager or showCryptoBalanceFragment.
 */
@AndroidEntryPoint
class CryptoTradeController : Hilt_CryptoTradeController(), InjectionTarget {

    /**
     * Inflated in onCreate; showTradeWidget, setupView and showCryptoBalanceFragment read its
     * views, so observers that reach those calls need onCreate to have run first.
     */
    lateinit var activityBinding: ActivityCryptoTradeBinding

    /**
     * Assigned only by setStateManager; finish() reads it, so finishing before that call throws.
     */
    private lateinit var stateManager: CryptoTradeStateManager

    lateinit var interactor: CryptoTradeInteractor

    lateinit var cryptoBalanceFragment: CryptoBalanceFragmentController

    @Inject
    lateinit var routerInterface: ActivityNavigator

    /**
     * Every observer uses this activity as LifecycleOwner, so callbacks arrive only while it is at
     * least started and are dropped on destroy. Calling this twice registers each observer twice,
     * so each event is handled twice.
     */
    fun setStateManager(cryptoTradeStateManager: CryptoTradeStateManager) {
        stateManager = cryptoTradeStateManager
        // The !! throws a NullPointerException here if the state manager has no interactor.
        interactor = stateManager.interactor()!!

        stateManager.loading().observe(
            this,
            {
                // Observe whether the state manager is loading
                if (it) {
                    showLoading()
                } else {
                    hideLoading()
                }
            }
        )

        stateManager.error().observe(
            this,
            {
                // Observe errors
                if (it) {
                    showGenericError()
                }
            }
        )

        // A true refresh flag fetches the user again, which re-enters the whole chain through the
        // cryptoCurrencyUserResponse observer below.
        stateManager.userRefreshRequested().observe(
            this,
            {
                // Observe user refresh requests
                if (it) {
                    interactor.getCryptoCurrencyUser()
                }
            }
        )

        stateManager.cryptoCurrencyUserResponse().observe(
            this,
            { response ->
                // Observe cryptocurrency user response
                when (response) {
                    is CryptoCurrencyUserResponse.NotInitialized -> {
                    }
                    is CryptoCurrencyUserResponse.ServerError -> {
                        showGenericError()
                    }
                    is CryptoCurrencyUserResponse.UserDoesNotExist -> {
                        onUserDoesNotExist()
                    }
                    is CryptoCurrencyUserResponse.Success -> {
                        setToolbarTitle("Trade Bitcoin")
                        // Each user Success builds a new balance fragment and replaces the one in
                        // the container.
                        showCryptoBalanceFragment()
                        interactor.getTradeWidgetConfigs()
                    }
                }
            }
        )

        stateManager.tradeWidgetConfigsResponse().observe(
            this,
            { response ->
                // Observe trade widget configs response
                when (response) {
                    is TradeWidgetConfigsResponse.NotInitialized -> {
                    }
                    is TradeWidgetConfigsResponse.ServerError -> {
                        showGenericError()
                    }
                    is TradeWidgetConfigsResponse.Success -> {
                        // Order matters: the model is bound, then the view and pager are set up,
                        // and only then are user trade configs requested, whose error texts come
                        // from the same widget model.
                        showTradeWidget()
                        setupView()
                        interactor.getUserTradeConfigs()
                    }
                }
            }
        )

        stateManager.userTradeConfigsResponse().observe(
            this,
            { response ->
                // Observe user trade configs response
                when (response) {
                    is UserTradeConfigsResponse.NotInitialized -> {
                    }
                    is UserTradeConfigsResponse.ServerError -> {
                        showGenericError()
                    }
                    is UserTradeConfigsResponse.InvalidAddress -> {
                        // Each ineligibility case has its own request code. Only the wallet and
                        // checking-account codes have a branch in onDialogPositiveButtonClicked
                        // that finishes the activity; the sell and buy codes have no branch there.
                        showErrorDialog(
                            REQUEST_CODE_WALLET_ADDRESS_INVALID,
                            TradeWidgetConfigs.tradingWidgetModel().invalidAddressText
                        )
                    }
                    is UserTradeConfigsResponse.InvalidCheckingAccount -> {
                        showErrorDialog(
                            REQUEST_CODE_CHECKING_ACCOUNT_INVALID,
                            TradeWidgetConfigs.tradingWidgetModel().invalidAccountText
                        )
                    }
                    is UserTradeConfigsResponse.IsNotSellEligible -> {
                        showErrorDialog(
                            REQUEST_CODE_USER_CONFIGS_IS_SELL_INELIGIBLE,
                            TradeWidgetConfigs.tradingWidgetModel().invalidSellText
                        )
                    }
                    is UserTradeConfigsResponse.IsNotBuyEligible -> {
                        showErrorDialog(
                            REQUEST_CODE_USER_CONFIGS_IS_BUY_INELIGIBLE,
                            TradeWidgetConfigs.tradingWidgetModel().invalidBuyText
                        )
                    }
                    is UserTradeConfigsResponse.IsNotBuyAndSellEligible -> {
                        showErrorDialog(
                            REQUEST_CODE_USER_CONFIGS_IS_BUY_SELL_INELIGIBLE,
                            TradeWidgetConfigs.tradingWidgetModel().invalidBuySellText
                        )
                    }
                    is UserTradeConfigsResponse.Success -> {
                        // do nothing
                    }
                }
            }
        )

        stateManager.speedbumpRequested().observe(
            this,
            {
                // Observe speedbump requests
                if (it) {
                    // showSpeedbumpIfNeeded applies its own checks, so a true request may still
                    // show nothing.
                    showSpeedbumpIfNeeded()
                }
            }
        )
    }

    override fun getNavigationItem(): StaticNavigationItem {
        return StaticNavigationItem.NYDIG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before the binding is inflated; it must leave stateManager set through
        // setStateManager, because interactor.initialize() below needs it.
        CryptoTradeInjector.inject(this)

        activityBinding = ActivityCryptoTradeBinding.inflate(layoutInflater)

        setContentLayout(activityBinding.root, true)

        setUpToolbar(activityBinding.toolbarLayout)
        // Loading stays visible until the loading LiveData emits false.
        showLoading()

        interactor.initialize()
    }

    private fun showSpeedbumpIfNeeded() {
        // Three gates must all pass. The intent extra defaults to true when absent, the speedbump
        // feature flag must be on, and the modal title and text must both be non-null. Example: a
        // missing extra, the flag on and a null title means no dialog.
        if (shouldShowSpeedbump()) {
            if (TradeWidgetConfigs.featureFlags().isNydigSpeedbumpEnabled) {
                val widgetModel = TradeWidgetConfigs.tradingWidgetModel()

                if (widgetModel.nydigModalTitle != null && widgetModel.nydigModalText != null) {
                    val model = RoundedCornerDialogContents(
                        REQUEST_CODE_INFO_NYDIG_CONTINUE_CLICKED,
                        iconDrawable = R.drawable.ic_bitcoin,
                        iconDrawableSize = R.dimen.speedbump_icon_size,
                        title = widgetModel.nydigModalTitle,
                        message = widgetModel.nydigModalText,
                        positiveButtonText = widgetModel.continueButtonText ?: getString(R.string.crypto_continue),
                        neutralButtonText = widgetModel.cancelButtonText ?: getString(R.string.crypto_cancel)
                    )
                    showRoundedCornerDialog(model)
                }
            }
        }
    }

    private fun showTradeWidget() {
        activityBinding.tradeWidgetView.bindModel(TradeWidgetConfigs.tradingWidgetModel())
    }

    override fun setupView() {
        activityBinding.tradeWidgetView.setUpView(TradeWidgetConfigs.tradingWidgetModel(), this)

        activityBinding.tradeWidgetView.setUpViewPager(
            this,
            listOf(
                ::CryptoTradeDashboardFragmentController,
                ::CryptoTransactionsFragmentController
            )
        )
    }

    /**
     * An absent "should-show-speedbump" extra counts as true, so callers must pass false
     * explicitly to skip the speedbump.
     */
    private fun shouldShowSpeedbump() = intent.getBooleanExtra("should-show-speedbump", true)

    override fun finish() {
        // Only the loading observers are removed here; the others stay until the lifecycle reaches
        // destroy.
        stateManager.loading().removeObservers(this)
        super.finish()
    }

    /*
     * This function can be called from the dialog contents on button clicked
     */
    override fun onDialogPositiveButtonClicked(requestCode: Int) {
        // Only codes 1000, 7000 and 8000 close the activity; any other code, including the
        // speedbump's continue button, does nothing here.
        when (requestCode) {
            REQUEST_CODE_ERROR_ACTION_RESTRICTED -> {
                finish()
            }
            REQUEST_CODE_WALLET_ADDRESS_INVALID -> {
                finish()
            }
            REQUEST_CODE_CHECKING_ACCOUNT_INVALID -> {
                finish()
            }
        }
    }

    override fun onDialogNeutralButtonClicked(requestCode: Int) {
        when (requestCode) {
            // The speedbump's neutral (cancel) button leaves the screen through onBackPressed,
            // while its positive (continue) button keeps the user on the trade screen.
            REQUEST_CODE_INFO_NYDIG_CONTINUE_CLICKED -> {
                onBackPressed()
            }
        }
    }

    /**
     * Shared builder for the ineligibility dialogs: a fixed error icon and title, the caller's
     * message, and a positive label taken from the widget model.
     */
    private fun showErrorDialog(requestCode: Int, errorTextContent: String) {
        val model = RoundedCornerDialogContents(
            requestCode = requestCode,
            iconDrawableType = IconDrawableType.ERROR_ICON,
            title = getString(R.string.nydig_unable_to_trade_bitcoin_title),
            message = errorTextContent,
            positiveButtonText = TradeWidgetConfigs.tradingWidgetModel().actionRestrictedButtonText
        )
        showRoundedCornerDialog(model)
    }

    fun onUserDoesNotExist() {
        // Navigating first and then finishing removes this trade screen, so back from onboarding
        // does not return to it.
        routerInterface.navigateToOnboarding(this)
        finish()
    }

    override fun showGenericError() {
        // Generic errors reuse the superclass's server error display.
        super.showServerError()
    }

    fun showCryptoBalanceFragment() {
        cryptoBalanceFragment = CryptoBalanceFragmentController()
        supportFragmentManager
            .beginTransaction()
            .replace(activityBinding.balanceContainer.id, cryptoBalanceFragment)
            .commitAllowingStateLoss()
    }

    /**
     * The codes are distinct so that the dialog button callbacks can tell which dialog was
     * clicked.
     */
    companion object {
        private const val REQUEST_CODE_ERROR_ACTION_RESTRICTED = 1000
        private const val REQUEST_CODE_WALLET_ADDRESS_INVALID = 7000
        private const val REQUEST_CODE_CHECKING_ACCOUNT_INVALID = 8000
        private const val REQUEST_CODE_USER_CONFIGS_IS_SELL_INELIGIBLE = 9000
        private const val REQUEST_CODE_USER_CONFIGS_IS_BUY_INELIGIBLE = 10000
        private const val REQUEST_CODE_USER_CONFIGS_IS_BUY_SELL_INELIGIBLE = 11000
        private const val REQUEST_CODE_INFO_NYDIG_CONTINUE_CLICKED = 12367
    }
}
