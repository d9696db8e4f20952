/*
 * Each message type pairs an icon drawable with the title shown for internal accounts and an
 * optional title for external accounts.
 */
package com.banking.bankinglibrary.ui

import com.banking.bankinglibrary.R

/** The messages an account list shows instead of accounts. */
class AccountsMessageModel {
    enum class AccountsMessageType(
        val drawableResourceId: Int,
        val internalTitleResId: Int,
        val externalTitleResId: Int?,
    ) {
        NO_ACCOUNTS_AVAILABLE(R.drawable.icon_accounts, R.string.no_internal_accounts_title, R.string.no_external_accounts_title),
        /**
         * Its external title is null.
         */
        ACCOUNTS_UNAVAILABLE_ERROR(R.drawable.error_icon, R.string.accounts_unavailable_title, null),
    }
}
