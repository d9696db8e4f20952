/*
 * Declares opening one transaction by id and loading the transaction list.
 */
package app.transactions

import android.content.Context

interface CryptoTransactionsContract {
    fun openTransaction(ctx: Context, txId: String, isCrypto: Boolean)
    fun loadTransactions()
}
