package va

import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.CryptoTransactionsResponseModel

/** A page that shows the user's crypto transactions. */
interface CryptoTransactionsView {
    fun onGetCryptoTransactionsSuccess(transactions: CryptoTransactionsResponseModel)
    fun onGetCryptoTransactionsFailure(error: ErrorResponse)
}
