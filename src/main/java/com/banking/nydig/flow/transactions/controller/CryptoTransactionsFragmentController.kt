/*
 * Lists the user's crypto transactions as one text row each. onCreateView makes this fragment the
 * presenter's view, gives it a TransactionsRepository and starts the load. The success and failure
 * callbacks each clear the list and fill it again.
 */
package com.banking.nydig.flow.transactions.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.transactions.CryptoTransactionsPresenter
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.R
import com.banking.nydig.network.models.response.CryptoTransactionsResponseModel
import h9.TransactionsRepository
import va.CryptoTransactionsView

/** The trade screen's transactions page: the user's crypto transactions, loaded by its presenter. */
class CryptoTransactionsFragmentController : Fragment(), CryptoTransactionsView {
    private val presenter = CryptoTransactionsPresenter()
    private lateinit var list: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = inflater.inflate(R.layout.crypto_list_fragment, container, false) as LinearLayout
        presenter.view = this
        presenter.transactionsRepository = TransactionsRepository(requireContext())
        presenter.loadTransactions()
        return list
    }

    override fun onGetCryptoTransactionsSuccess(transactions: CryptoTransactionsResponseModel) {
        // The answer can arrive after the view was destroyed; view is null then and nothing is
        // drawn.
        if (view == null) return
        list.removeAllViews()
        val rows = transactions.transactions.orEmpty()
        // A null or empty transactions list shows a single no-transactions line instead of rows.
        if (rows.isEmpty()) {
            list.addView(TextView(requireContext()).apply { setText(R.string.crypto_no_transactions) })
        }
        for (row in rows) {
            list.addView(TextView(requireContext()).apply {
                // Type, BTC amount, USD amount and date go into crypto_transaction_format in that
                // argument order.
                text = getString(R.string.crypto_transaction_format, row.type, row.btcAmount, row.usdAmount, row.date)
            })
        }
    }

    override fun onGetCryptoTransactionsFailure(error: ErrorResponse) {
        if (view == null) return
        list.removeAllViews()
        // The error's own message is shown when present, otherwise the generic backend-error text.
        list.addView(TextView(requireContext()).apply { text = error.message ?: getString(R.string.AlertMessage_BackendServerError) })
    }
}
