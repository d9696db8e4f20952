package h9

import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.CryptoTransactionsResponseModel

/** The answer to a request for the user's crypto transactions. */
interface TransactionCallback {
    fun onGetCryptoTransactionsSuccess(transactions: CryptoTransactionsResponseModel)
    fun onGetCryptoTransactionsFailure(error: ErrorResponse)
}
