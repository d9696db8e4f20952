/*
 * Builds an OTP initiation request from the current form state and hands it to the controller's
 * OTP contract. Phone input becomes a single SMS or voice entry, tied to the contact option whose
 * action type matches. Email input becomes an email entry. The request is built on every invoke
 * but sent only when the controller has a state manager that is not loading.
 */
package com.banking.bankinglibrary.mfa

import androidx.compose.runtime.MutableState

import com.banking.core.models.request.InitiateOTPRequestBody

import unnamed.ContactActionType
import unnamed.MfaContactOptions

internal class ConfirmOtpRequestAction(
    private val isPhone: Boolean,
    private val selectedOption: MutableState<String>,
    private val mfaContactOption: MfaContactOptions,
    private val phoneNumber: MutableState<String>,
    private val countryCode: MutableState<String>,
    private val isEditFlow: Boolean,
    private val email: MutableState<String>,
    private val controller: MFAConfirmAddOrEditOptionController
) : Function0<Unit> {
    override fun invoke() {
        val requestBody = if (isPhone) {
            // Only the exact label "Text me a code" selects SMS; every other selection value is
            // treated as VOICE.
            val deliveryMethod = if (selectedOption.value == "Text me a code") "SMS" else "VOICE"
            val selectedPhoneOption = if (deliveryMethod == "SMS") {
                mfaContactOption.options.firstOrNull { it.actionType == ContactActionType.Text }
            } else {
                mfaContactOption.options.firstOrNull { it.actionType == ContactActionType.Call }
            }
            InitiateOTPRequestBody(
                phoneNumbers = InitiateOTPRequestBody.PhoneNumberModel(
                    idList = listOf(
                        InitiateOTPRequestBody.IdModel(
                            id = selectedPhoneOption?.id,
                            value = phoneNumber.value,
                            deliveryMethod = deliveryMethod,
                            countryCode = countryCode.value.replace("+", "")
                        )
                    )
                )
            )
        } else {
            InitiateOTPRequestBody(
                emails = InitiateOTPRequestBody.EmailModel(
                    id = if (isEditFlow) mfaContactOption.options.first().id else null,
                    value = email.value
                )
            )
        }

        val stateManager = MFAConfirmAddOrEditOptionController.stateManagerOf(controller)
        // Taps made while a previous initiation is still loading are ignored, and so are taps when
        // the controller has no state manager.
        if (stateManager != null && !stateManager.isLoading()) {
            // If the controller returns no contract, nothing is sent.
            controller.initiateOtpContract()?.initiateOTP(requestBody)
        }
    }
}
