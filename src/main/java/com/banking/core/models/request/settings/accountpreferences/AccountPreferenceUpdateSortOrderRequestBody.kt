package com.banking.core.models.request.settings.accountpreferences

/** Request body of BankApi; its fields come with the screens that send it. */
class AccountPreferenceUpdateSortOrderRequestBody
