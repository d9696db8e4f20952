package com.banking.core.models.request.settings.accountpreferences

/** Hides one account from the user's account lists, or shows it again. */
class AccountPreferenceUpdateVisibilityRequestBody(val accountId: String, val hidden: Boolean)
