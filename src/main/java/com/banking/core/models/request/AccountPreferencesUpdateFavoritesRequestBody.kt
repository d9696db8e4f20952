package com.banking.core.models.request

/** Marks one account as a favourite, or no longer one. */
class AccountPreferencesUpdateFavoritesRequestBody(val accountId: String, val favorite: Boolean)
