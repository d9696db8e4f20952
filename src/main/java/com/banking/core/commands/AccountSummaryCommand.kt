package com.banking.core.commands

import android.content.Context

/**
 * The accounts summary: the user's internal accounts from the paged endpoint, answered from the
 * response cache while fresh, under this class's own cache key.
 */
class AccountSummaryCommand(
    context: Context,
    crossUserAccounts: String,
    listener: AccountsListener,
) : AccountsCommand(context, crossUserAccounts, true, false, true, listener, false)
