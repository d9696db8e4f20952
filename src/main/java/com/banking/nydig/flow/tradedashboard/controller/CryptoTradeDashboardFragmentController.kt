/*
 * Shows the checking account that funds trades and lets the user switch it. onCreateView observes
 * the trade screen's user trade configs. Each Success replaces the account list, keeps the current
 * choice if it is still listed and otherwise picks the first, then render rebuilds the views. A
 * choice made in the selector dialog comes back through onAccountSelected, which renders again.
 */
package com.banking.nydig.flow.tradedashboard.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.banking.bankinglibrary.utils.Utils
import com.banking.nydig.R
import com.banking.nydig.flow.checkingaccountselector.CheckingAccountSelectorBottomSheetDialog
import com.banking.nydig.flow.trade.controller.CryptoTradeController
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse
import com.banking.nydig.network.models.response.CheckingAccountsModel

/**
 * The trade screen's dashboard: the checking account that funds the user's trades, chosen from the
 * bank's checking accounts (the user's trade configuration) in the account selector.
 */
class CryptoTradeDashboardFragmentController : Fragment(), CheckingAccountSelectorBottomSheetDialog.SelectionListener {
    private var accounts: List<CheckingAccountsModel> = emptyList()
    private var selected: CheckingAccountsModel? = null
    private lateinit var list: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = inflater.inflate(R.layout.crypto_list_fragment, container, false) as LinearLayout
        (requireActivity() as CryptoTradeController).interactor.stateManager.userTradeConfigsResponse().observe(viewLifecycleOwner) {
            if (it is UserTradeConfigsResponse.Success) {
                accounts = it.configs.checkingAccounts.orEmpty()
                // Membership uses CheckingAccountsModel.equals (name and number), so a refreshed
                // list holding an equal account keeps the choice; an empty list sets selected to
                // null.
                if (selected !in accounts) selected = accounts.firstOrNull()
                render()
            }
        }
        return list
    }

    private fun render() {
        list.removeAllViews()
        // With nothing selected the list stays empty, with no line and no button.
        val account = selected ?: return
        list.addView(TextView(requireContext()).apply {
            text = getString(R.string.crypto_funding_account, account.accountName, Utils.maskAccountNumber(account.accountNumber))
        })
        // The change button appears only with two or more accounts; a single account shows just
        // the funding line.
        if (accounts.size > 1) {
            list.addView(Button(requireContext()).apply {
                text = getString(R.string.crypto_change_account)
                setOnClickListener {
                    // The dialog gets the current list, the current choice and this fragment as
                    // its listener, and is shown from the child fragment manager.
                    CheckingAccountSelectorBottomSheetDialog.newInstance(accounts, selected, this@CryptoTradeDashboardFragmentController)
                        .show(childFragmentManager, "CheckingAccountSelector")
                }
            })
        }
    }

    override fun onAccountSelected(anAccount: CheckingAccountsModel) {
        selected = anAccount
        render()
    }
}
