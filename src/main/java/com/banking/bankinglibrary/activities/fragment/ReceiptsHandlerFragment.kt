package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BaseFragment
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj
import com.banking.bankinglibrary.model.request.beans.IntegrationUserInfoObj
import logging.AppLog

/**
 * The receipts screen's requests to the bank: the user's receipts integration id, then tokens for
 * the receipts service (legacy requests 1121 and 1122), handed to the screen (its [Listener]); an
 * error view with a retry button (the screen's retryRequest) while none can be had.
 */
class ReceiptsHandlerFragment : BaseFragment() {
    interface Listener {
        fun onAccessTokenReceived(accessToken: String?)
        fun onAccessIdReceived(accessId: String)
        fun setFragmentVisibility(visibility: Int)
        fun setHandlerVisibility(visibility: Int)
    }

    private val listener get() = activity as Listener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.receipts_handler_layout, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState == null) sendIntegrationRequest(IntegrationUserInfoObj(), true)
    }

    fun sendIntegrationRequest(info: BaseInfoObj, showProgress: Boolean) {
        requireView().findViewById<View>(R.id.receipts_error_view).visibility = View.GONE
        sendRequest(info, showProgress)
    }

    /** An answer, or none: a missing token goes to the screen as null, a missing id shows the error view. */
    override fun onMessage(message: Message) {
        dismissLoadingDialog()
        val answer = message.obj as? IntegrationUserDataContainer
        if (message.arg2 == 1122) listener.onAccessTokenReceived(answer?.accessToken)
        else answer?.let { listener.onAccessIdReceived(it.integrationUserInternalId) } ?: showErrorView()
    }

    fun showErrorView() {
        hideLoading()
        listener.setFragmentVisibility(View.GONE)
        listener.setHandlerVisibility(View.VISIBLE)
        requireView().findViewById<View>(R.id.receipts_error_view).visibility = View.VISIBLE
    }

    fun onReceiptCaptured(receiptId: String) = AppLog.log("Receipt $receiptId captured")
}
