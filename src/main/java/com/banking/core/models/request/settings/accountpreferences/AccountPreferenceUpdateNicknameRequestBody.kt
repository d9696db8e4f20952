package com.banking.core.models.request.settings.accountpreferences

/** Gives one account the nickname the user chose. */
class AccountPreferenceUpdateNicknameRequestBody(val accountId: String, val nickname: String)
