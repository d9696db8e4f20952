package com.banking.core.models.response

/** Answer of BankApi.getAccountTransactions: the account's transactions in the asked date range. */
class AccountTransactionsModel(
    val accountId: String?,
    val transactions: List<Transaction>?,
) {
    /** One transaction: its date (yyyy-MM-dd), description and signed amount. */
    class Transaction(val date: String?, val description: String?, val amount: String?)
}
