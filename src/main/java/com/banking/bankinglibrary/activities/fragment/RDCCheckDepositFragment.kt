/*
 * Shows remote-deposit history by handing a deposit list to a fragment built by RDCWrapper. On
 * creation it either requests the history or, if the activity-scoped view model says it is already
 * loaded, reuses the data held by SessionManager. A response with arg1 2002 leads to
 * handleDepositData, which builds the list and swaps in the child fragment. When there are no
 * accounts, it pops back instead. pendingRefresh defers revealing the content view to onResume
 * when the binding is not ready yet.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BaseFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCAccountDetails
import com.banking.bankinglibrary.model.request.beans.RDCDepositHistoryInfoObj
import com.banking.bankinglibrary.utils.RDCWrapper
import com.banking.bankinglibrary.utils.Utils
import rdc.RDCDepositList
import app.sso.AccountsDisplayState
import app.callbacks.ResultListener
import databinding.RDCCheckDepositBinding
import app.session.SessionManager
import viewmodel.RDCDepositViewModel

class RDCCheckDepositFragment : BaseFragment() {
    /**
     * Scoped to the activity, so the loaded flag outlives this fragment instance and prevents a
     * repeat request when the fragment is recreated in the same activity.
     */
    private val viewModelLazy by lazy { ViewModelProvider(requireActivity()).get(RDCDepositViewModel::class.java) }
    private var binding: RDCCheckDepositBinding? = null
    /**
     * Set when the content view could not be shown yet (binding still null) or after
     * popBackToCheckDeposit; onResume then shows the root view and clears it.
     */
    private var pendingRefresh = false

    override fun handleNewIntent(intent: Intent?) {
        super.handleNewIntent(intent)

        // A new intent causes a fresh request only when RDCWrapper reports a refresh is required.
        if (RDCWrapper.isRefreshRequired()) {
            requestRemoteDeposits()
        }
    }

    private fun handleError(message: Message?) {
        showRootView()
        super.handleResponse(message)
    }

    private fun updateActionBar() {
        val ifsActivity = getActivity() as? IFSActivityController
        if (ifsActivity != null) {
            val actionBar = ifsActivity.getActionBarWrapper()
            if (actionBar != null) {
                val showHamburgerIcon =
                    AccountsDisplayState.isHamburgerMenuEnabled() || parentFragmentManager.findFragmentByTag(
                        "RDCTinSelectionFragment"
                    ) != null
                actionBar.showHamburgerIcon(showHamburgerIcon)
            }
        }
    }


    override fun handleResponse(message: Message?) {
        // The progress dialog is dismissed for every response. A null message gives a null arg1
        // and falls to the else branch.
        dismissProgressDialog()
        when (message?.arg1) {
            2002 -> {
                handleDepositData()
                // Marked loaded only after the data has been handled, so a later onCreate takes
                // the handleDepositData path without a new request.
                getViewModel().setDataLoaded(true)
                RDCWrapper.setRequesting(false)
            }

            2005 -> {
                // Code 2005 goes straight to the base handler without revealing the content view.
                super.handleResponse(message)
            }

            else -> {
                handleError(message)
            }
        }
    }

    private fun requestRemoteDeposits() {
        val remoteDepositsInfoObj =
            RDCDepositHistoryInfoObj()
        // A missing arguments bundle or key sends a null product user GUID.
        remoteDepositsInfoObj.setProductUserGuid(arguments?.getString("PRODUCT_USERID_KEY"))
        sendRequest(remoteDepositsInfoObj)
    }

    private fun getViewModel() = viewModelLazy

    /**
     * Replaces the contents of rdc_alvetec_fragment_container and adds the change to the back
     * stack, so Back reverses it. Returns silently when there is no activity.
     */
    private fun showAlvetecFragment(fragment: Fragment) {
        val fragmentManager = getActivity()?.supportFragmentManager ?: return
        val transaction = fragmentManager.beginTransaction() ?: return
        transaction.replace(
            R.id.rdc_alvetec_fragment_container,
            fragment,
            "RDCAlvetecCheckDepositFragment"
        )
        transaction
            .addToBackStack(null)
            ?.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val title = (getActivity() as? IFSActivityController)?.getTitleText()
            ?: Utils.getStringResource(R.string.navigation_deposit)
        (getActivity() as ResultListener).onResult(title)

        RDCWrapper.setDepositInProgress(false)

        // If the data is already loaded, handleDepositData runs here, before onCreateView. The
        // binding is null at that point, which is why pendingRefresh exists.
        if (!getViewModel().isDataLoaded())
            requestRemoteDeposits()
        else
            handleDepositData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RDCCheckDepositBinding.inflate(inflater, container, false)
        rootView = binding?.root
        return rootView
    }

    override fun onResume() {
        super.onResume()
        updateActionBar()

        if (pendingRefresh) {
            showRootView()
            pendingRefresh = false
        }
    }

    private fun handleDepositData() {
        val container = SessionManager.getInstance().getRemoteDeposits()
        if (container != null) {
            val accounts: Collection<RDCAccountDetails>? = container.getAccounts()
            if (accounts != null && !accounts.isEmpty()) {
                if (getActivity() is IFSActivityController)
                    this.updateActionBar()

                var showAlvetecFragment = false
                val depositList = RDCDepositList()
                // Fills depositList from the session container. An empty result, or a null
                // fragment from createDepositFragment, falls through to showing this fragment's
                // own content.
                RDCWrapper.populateDepositList(
                    depositList,
                    container
                )
                if (!depositList.getItems().isEmpty()) {
                    val alvetecFragment =
                        RDCWrapper.createDepositFragment(depositList)
                    if (alvetecFragment != null) {
                        showAlvetecFragment(alvetecFragment)
                        showAlvetecFragment = true
                    }
                }

                if (showAlvetecFragment)
                    // Once the child fragment is shown, the own content view is deliberately left
                    // hidden.
                    return
                else
                    pendingRefresh = binding == null
            } else {
                RDCWrapper.logError("Received empty accounts from backend service - $container")
                popBackToCheckDeposit()
            }
        } else {
            RDCWrapper.logError(
                "Container is empty"
            )
            popBackToCheckDeposit()
        }
        // Reached for the empty, null and no-list cases. It does nothing while the binding is
        // null.
        showRootView()
    }

    private fun showRootView() {
        binding?.contentView?.setVisibility(View.VISIBLE)
    }

    private fun popBackToCheckDeposit() {
        // Set before the pop check, so onResume reveals the content even when no pop happens.
        pendingRefresh = true
        val activity: FragmentActivity? = getActivity()
        val hamburgerFragment: Fragment? = activity?.supportFragmentManager
            ?.findFragmentByTag("RDCCheckDepositFragment")

        // Pops only when a fragment tagged "RDCCheckDepositFragment" exists and is not visible. A
        // visible or missing one leaves the back stack untouched.
        if (hamburgerFragment != null && !hamburgerFragment.isVisible) {
            getActivity()?.getSupportFragmentManager()?.popBackStack()
        }
    }
}
