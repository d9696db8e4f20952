/*
 * Sends an OTP initiation request and passes its result to a presenter. initiateOTP shows loading,
 * then executes an InitiateOTPCommand with this object as listener. The command answers through
 * onInitiateOTPSuccess or onInitiateOTPError, and each one hides loading before forwarding.
 */
package com.banking.bankinglibrary.mfa

import android.content.Context
import com.banking.core.commands.InitiateOTPCommand
import com.banking.core.models.request.InitiateOTPRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.InitiateOTPResponseModel

class InitiateOTPInteractor(private val context: Context): InitiateOTPContract, InitiateOTPCommand.Listener {
    /**
     * Because this is lateinit, setPresenter must run before initiateOTP or any callback, or the
     * access throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: InitiateOTPPresenter

    override fun initiateOTP(initiateOTPRequestBody: InitiateOTPRequestBody) {
        // Shown before the request starts. Either answer hides it again.
        presenter.showLoading()

        // Passing this as the listener routes the command's answer back to the two callbacks
        // below.
        InitiateOTPCommand(
            context,
            initiateOTPRequestBody,
            this
        ).execute()
    }

    override fun onInitiateOTPSuccess(model: InitiateOTPResponseModel?) {
        // With a null model, onOTPInitiated is not called.
        presenter.hideLoading()
        model?.let {
            presenter.onOTPInitiated(it)
        }
    }

    override fun onInitiateOTPError(response: ErrorResponse) {
        presenter.hideLoading()
        presenter.handleError(response)
    }

    fun getPresenter(): InitiateOTPPresenter {
        return presenter
    }

    fun setPresenter(presenter: InitiateOTPPresenter) {
        this.presenter = presenter
    }
}
