package app.transactions

import android.content.Context

import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.CryptoTransactionsResponseModel

import h9.TransactionCallback
import h9.TransactionsRepository

import navigation.ActivityNavigator

import va.CryptoTransactionsView

/**
 * view, transactionsRepository and the router are lateinit, so each must be set before the
 * method that uses it is called, or Kotlin throws UninitializedPropertyAccessException.
 */
class CryptoTransactionsPresenter : CryptoTransactionsContract {

    lateinit var view: CryptoTransactionsView
    lateinit var transactionsRepository: TransactionsRepository
    private lateinit var _router: ActivityNavigator

    /**
     * One callback instance is reused for every load; both outcomes are forwarded to view,
     * which must be set before a load completes.
     */
    val transactionCallback = object : TransactionCallback {
        override fun onGetCryptoTransactionsFailure(error: ErrorResponse) {
            view.onGetCryptoTransactionsFailure(error)
        }

        override fun onGetCryptoTransactionsSuccess(transactions: CryptoTransactionsResponseModel) {
            view.onGetCryptoTransactionsSuccess(transactions)
        }
    }

    /**
     * setRouter must run first, because _router has no other initializer.
     */
    override fun openTransaction(ctx: Context, txId: String, isCrypto: Boolean) {
        _router.navigateToTransaction(ctx, txId, isCrypto)
    }

    override fun loadTransactions() {
        transactionsRepository.getCryptoTransactions(transactionCallback)
    }

    fun setRouter(router: ActivityNavigator) {
        _router = router
    }
}
