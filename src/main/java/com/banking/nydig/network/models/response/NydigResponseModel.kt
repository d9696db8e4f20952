package com.banking.nydig.network.models.response

import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.squareup.moshi.JsonClass

/** A NYDIG configuration answer: the parts the request asked for, the others null. */
@JsonClass(generateAdapter = true)
data class NydigResponseModel(
    val tradeWidgetConfigs: TradingWidgetModel?,
    val featureConfigs: FeatureConfigsModel?,
    val regWidgetConfigs: RegistrationWidgetModel?,
    val userRegConfigs: UserRegConfigsModel?,
    val userTradeConfigs: UserTradeConfigsModel?,
    val agreements: AgreementsModel?,
)

/** Whether the user may register with NYDIG; null when the bank did not say. */
@JsonClass(generateAdapter = true)
data class UserRegConfigsModel(val isRegistrationEligible: Boolean?)

/** The user's standing to trade, and the checking accounts that can fund trades. */
@JsonClass(generateAdapter = true)
data class UserTradeConfigsModel(
    val isBuyEligible: Boolean?,
    val isSellEligible: Boolean?,
    val hasValidAddress: Boolean?,
    val hasValidCheckingAccount: Boolean?,
    val checkingAccounts: List<CheckingAccountsModel>?,
)
