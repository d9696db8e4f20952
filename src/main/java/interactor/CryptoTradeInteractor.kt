/*
 * Sends the trade screen's three requests and writes each outcome into the state manager.
 * initialize only raises userRefreshRequested; getCryptoCurrencyUser clears that flag, sets
 * loading and caches the loaded user. The widget configs are pushed into TradeWidgetConfigs. The
 * user's trade configs are mapped to a single response, and a Success also raises
 * speedbumpRequested. Loading is turned off by every failure and by the trade-configs success, but
 * not by the user or widget successes.
 */
package interactor

import android.content.Context
import com.banking.nydig.flow.trade.models.CryptoCurrencyUserResponse
import com.banking.nydig.flow.trade.models.TradeWidgetConfigsResponse
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse
import com.banking.nydig.network.NydigServiceDefinition
import com.banking.nydig.network.models.response.registration.CreateCryptoUserResponseModel
import locator.ServiceLocator
import tradeconfig.TradeWidgetConfigs
import tradestate.CryptoTradeStateManager

/**
 * The trade screen's requests to the bank: the user's crypto user, the trade widget's
 * configuration and the user's standing to trade. Each answer goes to the state manager; the
 * loading ends with the standing (or the first request that fails).
 */
class CryptoTradeInteractor(private val context: Context, val stateManager: CryptoTradeStateManager) {
    private val api get() = ServiceLocator.locate(context, NydigServiceDefinition::class.java).create()

    /** The crypto user last loaded. */
    var user: CreateCryptoUserResponseModel? = null
        /**
         * Only this class sets it, and only on a successful user load; a failure keeps the
         * previous value.
         */
        private set

    fun initialize() {
        stateManager.userRefreshRequested.value = true
    }

    fun getCryptoCurrencyUser() {
        stateManager.userRefreshRequested.value = false
        stateManager.loading.value = true
        NydigServiceDefinition.send(api.getCryptoUser(), {
            user = it
            stateManager.cryptoCurrencyUser.value = CryptoCurrencyUserResponse.Success(it)
        }, { status, _ ->
            stateManager.loading.value = false
            // A 404 means the crypto user does not exist yet; any other failure status becomes
            // ServerError.
            stateManager.cryptoCurrencyUser.value =
                if (status == 404) CryptoCurrencyUserResponse.UserDoesNotExist else CryptoCurrencyUserResponse.ServerError
        })
    }

    fun getTradeWidgetConfigs() {
        NydigServiceDefinition.send(api.getTradeWidgetConfigs(), {
            // The configs are stored globally before the success is signalled, so observers
            // reacting to the success can read them.
            TradeWidgetConfigs.update(it.tradeWidgetConfigs, it.featureConfigs)
            stateManager.tradeWidgetConfigs.value = TradeWidgetConfigsResponse.Success
        }, { _, _ ->
            stateManager.loading.value = false
            stateManager.tradeWidgetConfigs.value = TradeWidgetConfigsResponse.ServerError
        })
    }

    fun getUserTradeConfigs() {
        NydigServiceDefinition.send(api.getUserTradeConfigs(), {
            stateManager.loading.value = false
            val configs = it.userTradeConfigs
            // The checks run in order and the first match wins; a null flag counts as false. For
            // example, a valid address and account with isBuyEligible true and isSellEligible null
            // gives IsNotSellEligible.
            stateManager.userTradeConfigs.value = when {
                configs == null -> UserTradeConfigsResponse.ServerError
                configs.hasValidAddress != true -> UserTradeConfigsResponse.InvalidAddress
                configs.hasValidCheckingAccount != true -> UserTradeConfigsResponse.InvalidCheckingAccount
                configs.isBuyEligible != true && configs.isSellEligible != true -> UserTradeConfigsResponse.IsNotBuyAndSellEligible
                configs.isSellEligible != true -> UserTradeConfigsResponse.IsNotSellEligible
                configs.isBuyEligible != true -> UserTradeConfigsResponse.IsNotBuyEligible
                else -> UserTradeConfigsResponse.Success(configs)
            }
            // Reads back the value just set, so the speedbump is requested only on Success.
            if (stateManager.userTradeConfigs.value is UserTradeConfigsResponse.Success) stateManager.speedbumpRequested.value = true
        }, { _, _ ->
            stateManager.loading.value = false
            stateManager.userTradeConfigs.value = UserTradeConfigsResponse.ServerError
        })
    }
}
