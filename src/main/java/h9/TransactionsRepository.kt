/*
 * Fetches the user's crypto transactions through the located Nydig service and passes the answer
 * to a TransactionCallback; on failure only the error reaches the callback, and the status is
 * dropped.
 */
package h9

import android.content.Context
import com.banking.nydig.network.NydigServiceDefinition
import locator.ServiceLocator

/** The user's crypto transactions, asked of the bank. */
class TransactionsRepository(private val context: Context) {
    fun getCryptoTransactions(callback: TransactionCallback) {
        val api = ServiceLocator.locate(context, NydigServiceDefinition::class.java).create()
        NydigServiceDefinition.send(api.getCryptoTransactions(), callback::onGetCryptoTransactionsSuccess) { _, error ->
            callback.onGetCryptoTransactionsFailure(error)
        }
    }
}
