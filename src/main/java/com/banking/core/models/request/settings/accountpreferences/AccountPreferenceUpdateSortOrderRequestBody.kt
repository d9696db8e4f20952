package com.banking.core.models.request.settings.accountpreferences

/** The user's accounts in the order the user chose. */
class AccountPreferenceUpdateSortOrderRequestBody(val accountIds: List<String>)
