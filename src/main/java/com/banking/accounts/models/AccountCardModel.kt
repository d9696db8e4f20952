package com.banking.accounts.models

/** One account card of the home page: the account's id, name and balance as the bank gives them. */
class AccountCardModel(val id: String?, val name: String?, val balance: String?)
