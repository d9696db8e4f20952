package com.banking.core.models.response

/** The kind of an account, as the bank's configuration names it. */
enum class AccountType
