package com.banking.core.models.response.settings.accountpreferences

/** Answer of BankApi; its fields come with the screens that read it. */
class AccountPreferencesConfigurationResponseModel
