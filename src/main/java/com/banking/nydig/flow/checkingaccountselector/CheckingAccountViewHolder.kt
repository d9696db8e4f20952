/*
 * Holds the views of one checking account row and fills them from an account, showing the
 * selection mark only on the selected row. The click listener is set once when the holder is
 * created and reports the holder's current adapter position, not the account. The owner must map
 * that position back to its own list.
 */
package com.banking.nydig.flow.checkingaccountselector

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.banking.nydig.R
import com.banking.nydig.network.models.response.CheckingAccountsModel
import com.banking.bankinglibrary.utils.Utils

class CheckingAccountViewHolder(view: View, onItemClicked: (adapterPosition: Int) -> Unit) : RecyclerView.ViewHolder(view) {
    private val accountNameView: AppCompatTextView = view.findViewById(R.id.tv_checking_account_name)
    private val accountNumberView: AppCompatTextView = view.findViewById(R.id.tv_checking_account_number)
    private val selectedIndicator: AppCompatImageView = view.findViewById(R.id.img_is_selected)

    init {
        view.setOnClickListener {
            // reports this holder's position in the adapter
            onItemClicked.invoke(bindingAdapterPosition)
        }
    }

    fun bind(anAccount: CheckingAccountsModel, isSelected: Boolean){
        accountNameView.text = anAccount.accountName
        // The number is masked to its last four digits.
        accountNumberView.text = Utils.maskAccountNumber(anAccount.accountNumber)
        // GONE rather than INVISIBLE, so an unselected row keeps no space for the mark.
        selectedIndicator.visibility = if(isSelected) View.VISIBLE else View.GONE
    }
}
