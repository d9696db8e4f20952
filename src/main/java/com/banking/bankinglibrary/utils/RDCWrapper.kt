package com.banking.bankinglibrary.utils

import androidx.fragment.app.Fragment
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetRemoteDepositsDataContainer
import logging.AppLog
import rdc.RDCDepositList

/**
 * The app's side of the Alvetec remote-deposit framework (RDCCheckDepositFragment): whether the
 * user's deposits are being asked for, whether a deposit is under way, and the list the framework's
 * deposit screen is given.
 */
object RDCWrapper {
    private var requesting = false
    private var depositInProgress = false

    /** A deposit was made since the list was loaded and no request for it is out. */
    @JvmStatic
    fun isRefreshRequired(): Boolean = depositInProgress && !requesting

    @JvmStatic
    fun setRequesting(requesting: Boolean) {
        this.requesting = requesting
    }

    @JvmStatic
    fun setDepositInProgress(inProgress: Boolean) {
        depositInProgress = inProgress
    }

    /** The bank's deposits into the list. */
    @JvmStatic
    fun populateDepositList(list: RDCDepositList, container: RDCGetRemoteDepositsDataContainer) {
        container.getAccounts()?.let { list.getItems().addAll(it) }
    }

    /**
     * The framework's deposit screen for the list. That screen is not in the repository, so there
     * is none: the caller shows its own content instead.
     */
    @JvmStatic
    fun createDepositFragment(list: RDCDepositList): Fragment? = null

    @JvmStatic
    fun logError(message: String) {
        AppLog.log("RDC: %s", message)
    }
}
