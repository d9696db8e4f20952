package com.banking.nydig.flow.trade.models

import com.banking.nydig.network.models.response.UserTradeConfigsModel
import com.banking.nydig.network.models.response.registration.CreateCryptoUserResponseModel

/** The user's crypto user, as the bank answered. */
sealed class CryptoCurrencyUserResponse {
    object NotInitialized : CryptoCurrencyUserResponse()
    object ServerError : CryptoCurrencyUserResponse()
    object UserDoesNotExist : CryptoCurrencyUserResponse()
    class Success(val user: CreateCryptoUserResponseModel) : CryptoCurrencyUserResponse()
}

/** The trade widget's configuration (kept in TradeWidgetConfigs on success). */
sealed class TradeWidgetConfigsResponse {
    object NotInitialized : TradeWidgetConfigsResponse()
    object ServerError : TradeWidgetConfigsResponse()
    object Success : TradeWidgetConfigsResponse()
}

/** The user's standing to trade: the first restriction found, or Success. */
sealed class UserTradeConfigsResponse {
    object NotInitialized : UserTradeConfigsResponse()
    object ServerError : UserTradeConfigsResponse()
    object InvalidAddress : UserTradeConfigsResponse()
    object InvalidCheckingAccount : UserTradeConfigsResponse()
    object IsNotSellEligible : UserTradeConfigsResponse()
    object IsNotBuyEligible : UserTradeConfigsResponse()
    object IsNotBuyAndSellEligible : UserTradeConfigsResponse()
    class Success(val configs: UserTradeConfigsModel) : UserTradeConfigsResponse()
}
