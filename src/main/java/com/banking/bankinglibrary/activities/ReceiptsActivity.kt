/*
 * Runs the receipts screen: a handler fragment fetches an integration access id and tokens, and
 * the activity uses them to bring up the Sensibill SDK and then show its web UI fragment. Control
 * enters through onAccessIdReceived and setupSensibill, which pick the next step from the SDK
 * state: STOPPED initializes, INITIALIZED starts, and STARTED shows the UI. A successful
 * initialize chains into observeTransactions and startSdk, and a successful start shows the
 * fragment. Token refreshes requested by the SDK go through requestAccessToken, which parks a
 * listener that onAccessTokenReceived later answers. Failures at each stage switch the handler
 * fragment to its error view.
 */
package com.banking.bankinglibrary.activities

import tracking.AnalyticsTracker
import android.os.Bundle
import android.view.View
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.ReceiptsHandlerFragment
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer
import com.banking.bankinglibrary.model.request.beans.IntegrationUserInfoObj
import com.banking.bankinglibrary.model.request.beans.IntegrationUserTokenInfoObj
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.PreferenceUtils
import com.banking.bankinglibrary.utils.Utils
import com.getsensibill.core.CoreState
import com.getsensibill.core.InitializationBuilder
import com.getsensibill.core.LoginError
import com.getsensibill.core.SDKInitializeListener
import com.getsensibill.core.SDKStartup
import com.getsensibill.core.SensibillSDK
import com.getsensibill.core.TransactionDataObserver
import com.getsensibill.core.analytic.Transaction
import com.getsensibill.core.configuration.FunctionalConfiguration
import com.getsensibill.rest.network.DefaultEnvironment
import com.getsensibill.tokenprovider.TokenProvider
import com.getsensibill.web.data.UiFinishReason
import com.getsensibill.web.ui.WebUiFragment
import com.getsensibill.web.ui.WebUiNetworkErrorFragment
import logging.AppLog
import app.session.SessionManager

class ReceiptsActivity : IFSActivityController(), ReceiptsHandlerFragment.Listener, WebUiFragment.Listener {
    private val logTag = ReceiptsActivity::class.java.simpleName
    /**
     * Set by requestAccessToken and answered by onAccessTokenReceived. Because it is a single
     * field, a newer request replaces an older one, and only the latest caller hears the result.
     */
    private var tokenListener: ReceiptTokenListener? = null
    private var analyticsListener: ReceiptsAnalyticsListener? = null

    /**
     * Found in onCreate and used by every SDK callback below, so those callbacks assume onCreate
     * has already run.
     */
    private lateinit var receiptsHandlerFragment: ReceiptsHandlerFragment
    /**
     * Integration user id handed over by the handler fragment; setupSensibill and retryRequest
     * need it before the SDK can start.
     */
    private var accessId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = R.layout.activity_receipts
        val receiptsHandlerRef = R.id.receipts_handler_fragment
        // The handler fragment must be inflated before the findFragmentById lookup below, or the
        // cast fails.
        inflateLayout(layout, intArrayOf(receiptsHandlerRef), false)

        receiptsHandlerFragment =
            supportFragmentManager.findFragmentById(receiptsHandlerRef) as ReceiptsHandlerFragment

        updateTitle()
        // Launched as a bottom navigation item, the screen shows no Up arrow; otherwise it does.
        visible = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false)
        actionBarWrapper.setHomeAsUpEnabled(!visible)
        // Created here so it exists before initializeSdk passes it to the builder; that only
        // happens after onAccessIdReceived.
        analyticsListener = ReceiptsAnalyticsListener()
    }

    /**
     * A non-null token is cached under RECEIPT_ACCESS_TOKEN, which requestAccessToken and
     * retryRequest fall back to. A null token reports failure and leaves the previously cached
     * value in place.
     */
    override fun onAccessTokenReceived(accessToken: String?) {
        if (accessToken != null) {
            PreferenceUtils.putString("RECEIPT_ACCESS_TOKEN", accessToken)
            tokenListener?.onTokenReceived(accessToken)
        } else {
            tokenListener?.onTokenFailed("Failed to receive token.")
        }
    }

    override fun onAccessIdReceived(accessId: String) {
        this.accessId = accessId
        setupSensibill()
    }

    override fun applyTheme() {
    }

    override fun getDefaultNavigationItem(): StaticNavigationItem? {
        return StaticNavigationItem.RECEIPTS
    }

    override fun onDestroy() {
        super.onDestroy()
        tokenListener = null
        analyticsListener = null
    }

    /**
     * Turns on receipt search and maps a string resource to a DefaultEnvironment constant by name;
     * a name that matches no constant makes valueOf throw IllegalArgumentException.
     */
    private fun initializeSdk(accessId: String) {
        val configuration = FunctionalConfiguration()
        configuration.functionalConfiguration.showSearchInReceiptList = true

        val environment = Utils.getStringForId(R.string.sensibill_environment)
        val builder = InitializationBuilder(
            applicationContext,
            DefaultEnvironment.valueOf(environment)
        )
        builder.configuration(configuration).certificatePinning(false)
            .onTrackEventListener(analyticsListener)
            .authTokenProvider(
                object : TokenProvider {
                    override fun provideTokenReplacement(
                        oldAuthToken: String?,
                        userIdentifier: String,
                        listener: TokenProvider.OnTokenProviderListener
                    ) {
                        // When the SDK asks for a fresh token, the old one is sent back through
                        // the handler's integration request, and the reply arrives via
                        // onAccessTokenReceived.
                        requestAccessToken(
                            oldAuthToken,
                            object : ReceiptTokenListener {
                                override fun onTokenReceived(accessToken: String?) {
                                    // Getting back the same token the SDK just gave up on counts
                                    // as a failure, not a success. For example, old "abc" and
                                    // received "abc" call onFailed and show the error view.
                                    if (oldAuthToken != null && oldAuthToken == accessToken) {
                                        listener.onFailed("Failed to receive token.")
                                        receiptsHandlerFragment.showErrorView()
                                    } else {
                                        if (accessToken != null) listener.onTokenProvided(accessToken)
                                    }
                                }

                                override fun onTokenFailed(error: String) {
                                    listener.onFailed(error)
                                    AppLog.log("Token failure")
                                    receiptsHandlerFragment.showErrorView()
                                }
                            }
                        )
                    }
                })

        val init = builder.build()
        SensibillSDK.initialize(
            init,
            object : SDKInitializeListener {
                override fun onInitializationFailed() {
                    AppLog.log("Failed to start Sensibill SDK")
                    receiptsHandlerFragment.showErrorView()
                }

                // The transaction observer is registered first and the SDK is started only
                // afterwards.
                override fun onInitialized() {
                    AppLog.log("Sensibill SDK initialised")
                    observeTransactions()
                    startSdk(accessId)
                }
            })
    }

    /**
     * Only transactions that are COMPLETED and carry a receipt id are tracked and forwarded to the
     * handler fragment; all others are ignored.
     */
    fun observeTransactions() {
        SensibillSDK.addTransactionDataObserver(
            TransactionDataObserver.fromLambda { transaction: Transaction ->
                val receiptId = transaction.receiptId
                if (transaction.status == Transaction.Status.COMPLETED && receiptId != null) {
                    AnalyticsTracker.trackEvent(IfsAppEvent.RECEIPT_IMAGE_CAPTURED_SUCCESS)
                    receiptsHandlerFragment.onReceiptCaptured(receiptId)
                }
            }
        )
    }

    /**
     * With no token passed in, the cached token is used, and it may itself be null. The result
     * comes back later through onAccessTokenReceived to the listener stored here.
     */
    fun requestAccessToken(accessToken: String?, tokenListener: ReceiptTokenListener) {
        this.tokenListener = tokenListener
        val token = accessToken ?: PreferenceUtils.getStringWithDefault("RECEIPT_ACCESS_TOKEN", null)
        receiptsHandlerFragment.sendIntegrationRequest(IntegrationUserTokenInfoObj(token), false)
    }

    /**
     * Swaps the handler frame for the SDK frame. The tag check stops a second WebUiFragment from
     * being added, since both onResume and setupSensibill can reach this method.
     */
    private fun showReceiptsFragment() {
        receiptsHandlerFragment.hideLoading()
        setHandlerVisibility(HIDDEN_VISIBILITY)
        setFragmentVisibility(View.VISIBLE)
        if (supportFragmentManager.findFragmentByTag("RECEIPTS_FRAGMENT_TAG") != null) return
        AppLog.log("Add Fragment to Activity")
        val fragmentManager = supportFragmentManager
        val mWebUiFragment = WebUiFragment()
        val transaction = fragmentManager.beginTransaction()
        transaction.add(
            R.id.receipts_sensibill_fragment_frame,
            mWebUiFragment,
            "RECEIPTS_FRAGMENT_TAG"
        )
        transaction.commit()
    }

    fun setupSensibill() {
        val accessId = this.accessId
        if (accessId != null) {
            // Any other SDK state causes no action here.
            when (SensibillSDK.getState()) {
                CoreState.INITIALIZED -> startSdk(accessId)
                CoreState.STARTED -> showReceiptsFragment()
                CoreState.STOPPED -> initializeSdk(accessId)
                else -> {}
            }
        } else {
            AppLog.log("Called setupSensibill() but no available accessId")
        }
    }

    /**
     * Every finish reason closes the activity.
     */
    override fun onRequestFinish(reason: UiFinishReason) {
        finish()
    }

    /**
     * With a null id nothing happens, and no error view is shown.
     */
    private fun startSdk(accessId: String?) {
        if (accessId != null) {
            AppLog.log("Starting SDK...")
            SensibillSDK.start(
                accessId,
                object : SDKStartup {
                    override fun onSDKStarted() {
                        AppLog.log("SDK started")
                        showReceiptsFragment()
                    }

                    override fun onSDKFailed(loginError: LoginError, s: String) {
                        AppLog.log("SDK failed ${loginError.name}")
                        receiptsHandlerFragment.showErrorView()
                    }
                })
        }
    }

    override fun onDisplayNetworkError(networkNotAvailable: Boolean) {
        val fragmentManager = supportFragmentManager
        val mWebUINetworkFragment = WebUiNetworkErrorFragment()
        val transaction = fragmentManager.beginTransaction()
        // replace drops whatever fragment currently sits in the SDK frame, including the web UI
        // fragment.
        transaction.replace(R.id.receipts_sensibill_fragment_frame, mWebUINetworkFragment, "RECEIPTS_ERROR_TAG")
        transaction.commit()
    }

    override fun setFragmentVisibility(visibility: Int) {
        findViewById<View>(R.id.receipts_sensibill_fragment_frame).visibility = visibility
    }

    override fun setHandlerVisibility(visibility: Int) {
        findViewById<View>(R.id.receipts_handler_frame).visibility = visibility
    }

    /**
     * Coming back to an already started SDK shows the UI again; the tag check in
     * showReceiptsFragment prevents a duplicate fragment.
     */
    override fun onResume() {
        super.onResume()
        Utils.markFeatureKnown("receipts_feature")
        if (SensibillSDK.getState() == CoreState.STARTED) {
            showReceiptsFragment()
        }
    }

    /**
     * Retries depend on the stored integration data. With no data stored, the flow restarts from a
     * user info request. With data stored and the SDK INITIALIZED, it restarts with the stored
     * internal id. In every other case it resends the cached token.
     */
    fun retryRequest(view: View) {
        val dataContainer = SessionManager.getInstance().getDataContainer(
            IntegrationUserDataContainer::class.java.name
        )
        if (dataContainer is IntegrationUserDataContainer) {
            if (SensibillSDK.getState() == CoreState.INITIALIZED) {
                onAccessIdReceived(dataContainer.integrationUserInternalId)
            } else {
                val accessToken =
                    PreferenceUtils.getStringWithDefault("RECEIPT_ACCESS_TOKEN", null)
                receiptsHandlerFragment.sendIntegrationRequest(IntegrationUserTokenInfoObj(accessToken),false)
            }
        } else {
            receiptsHandlerFragment.sendIntegrationRequest(IntegrationUserInfoObj(), false)
        }
    }

    companion object {
        /**
         * GONE hides the handler frame and also frees the space it took in the layout.
         */
        private const val HIDDEN_VISIBILITY = View.GONE
    }
}
