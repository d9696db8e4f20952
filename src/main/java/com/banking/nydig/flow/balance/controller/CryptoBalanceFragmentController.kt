/*
 * Shows the total BTC balance of the crypto user that the trade screen's interactor holds, put
 * into the crypto_balance text.
 */
package com.banking.nydig.flow.balance.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.banking.nydig.R
import com.banking.nydig.flow.trade.controller.CryptoTradeController
import java.math.BigDecimal

/** The trade screen's balance: the bitcoin in the user's crypto user's accounts. */
class CryptoBalanceFragmentController : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.crypto_balance_fragment, container, false)
        // The host activity must be a CryptoTradeController, or this cast throws; with no user the
        // account list is empty.
        val accounts = (requireActivity() as CryptoTradeController).interactor.user?.accounts.orEmpty()
        // BigDecimal keeps decimal balances exact, so "0.5" plus "0.25" gives 0.75 and no BTC
        // account gives 0; an unparsable balance throws NumberFormatException.
        val btc = accounts.filter { it.currency == "BTC" }.fold(BigDecimal.ZERO) { sum, it -> sum + BigDecimal(it.balance) }
        view.findViewById<TextView>(R.id.crypto_balance).text = getString(R.string.crypto_balance_format, btc.toPlainString())
        return view
    }
}
