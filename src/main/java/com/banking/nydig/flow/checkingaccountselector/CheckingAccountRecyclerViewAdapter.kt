/*
 * Turns a list of checking accounts into rows for a RecyclerView, marking the row equal to the
 * selected account and handing the tapped account to a callback. The holder reports only a
 * position, and the adapter looks that position up in the same list it binds from.
 */
package com.banking.nydig.flow.checkingaccountselector

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.banking.nydig.R
import com.banking.nydig.network.models.response.CheckingAccountsModel

class CheckingAccountRecyclerViewAdapter(
    private val checkingAccounts: List<CheckingAccountsModel>,
    private val selectedAccount: CheckingAccountsModel?,
    private val onCheckingAccountClicked: (account: CheckingAccountsModel) -> Unit
) : RecyclerView.Adapter<CheckingAccountViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckingAccountViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v = inflater.inflate(R.layout.item_checking_account, parent, false)
        return CheckingAccountViewHolder(v) { index ->
            onCheckingAccountClicked.invoke(checkingAccounts.get(index))
        }
    }

    override fun onBindViewHolder(holder: CheckingAccountViewHolder, position: Int) {
        val account = checkingAccounts.get(position)
        // The comparison uses ==, so the model's equals decides which row is marked, and a null
        // selectedAccount marks no row.
        val isSelected = account == selectedAccount
        holder.bind(account,isSelected)
    }

    override fun getItemCount() = checkingAccounts.size
}
