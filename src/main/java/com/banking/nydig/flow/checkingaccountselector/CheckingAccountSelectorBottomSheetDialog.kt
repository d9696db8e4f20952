/*
 * Shows checking accounts in a bottom sheet list under a header tinted with the brand colors, and
 * reports the tapped account to a listener supplied by the caller. newInstance builds the adapter
 * with a reference to this sheet's notifySelection. A tap therefore flows from the row holder
 * through the adapter's callback to notifySelection, which informs the listener and then closes
 * the sheet.
 */
package com.banking.nydig.flow.checkingaccountselector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.branding.BrandingColors
import com.banking.nydig.R
import com.banking.nydig.network.models.response.CheckingAccountsModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Must be created through newInstance. adapter and listener are set only there and are read in
 * onCreateView and on selection; a sheet that Android recreates without them closes.
 */
class CheckingAccountSelectorBottomSheetDialog : BottomSheetDialogFragment() {

    private lateinit var adapter: CheckingAccountRecyclerViewAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var listener: SelectionListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View ?{
        if (!::adapter.isInitialized) {
            // dismissAllowingStateLoss is used because the sheet may be restoring after state was
            // saved, where a plain dismiss could throw. Returning null leaves the sheet with no
            // content.
            dismissAllowingStateLoss()
            return null
        }
        val v = inflater.inflate(R.layout.checking_account_selector_bottom_sheet_dialog, container, false)
        recyclerView = v.findViewById(R.id.checking_accounts_recycler_view)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerItemDecoration(activity, LinearLayoutManager.VERTICAL))
        val dialogHeaderTextView = v.findViewById<TextView>(R.id.dialog_header)
        dialogHeaderTextView.setBackgroundColor(BrandingColors.getPrimaryColor())
        dialogHeaderTextView.setTextColor(BrandingColors.getOnPrimaryColor())
        return v
    }

    private fun notifySelection(anAccount: CheckingAccountsModel){
        // The listener runs before dismiss, so it gets the account while the sheet is still
        // attached.
        listener.onAccountSelected(anAccount)
        this.dismiss()
    }

    interface SelectionListener {
        fun onAccountSelected(anAccount: CheckingAccountsModel)
    }

    companion object {
        fun newInstance(checkingAccounts: List<CheckingAccountsModel>, selectedAccount: CheckingAccountsModel?, selectionListener: SelectionListener): CheckingAccountSelectorBottomSheetDialog{
            return CheckingAccountSelectorBottomSheetDialog().apply {
                adapter = CheckingAccountRecyclerViewAdapter(
                    checkingAccounts,
                    selectedAccount,
                    this::notifySelection
                )
                this.listener = selectionListener
            }
        }
    }
}
