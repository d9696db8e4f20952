package com.banking.core.models.response.settings.accountpreferences

/**
 * What the bank lets the user change on the preferences screen: whether the lists are editable,
 * whether linked (external) accounts are listed, and the labels of the rows' controls.
 */
class AccountPreferencesConfigurationResponseModel(
    val editable: Boolean = false,
    val externalAccountsEnabled: Boolean = false,
    val labels: Map<String, String>? = null,
)
