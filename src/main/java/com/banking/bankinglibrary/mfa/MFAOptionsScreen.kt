/*
 * Lists the customer's numbers from the login answer, each with a text or call button. A tap sends
 * the code request through an interactor whose presenter writes into a shared state manager. A
 * sent code launches the verify screen through the same result launcher used for the add and edit
 * screens. Only RESULT_OK from any of them ends this screen with RESULT_OK. Errors from the
 * manager show inline beneath the list.
 */
package com.banking.bankinglibrary.mfa

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider

import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.request.InitiateOTPRequestBody

import unnamed.ContactActionType
import unnamed.MfaContactOptions
import unnamed.MfaTheme

/**
 * The secure-login check by one-time code: the customer's numbers on file (from the login answer,
 * MFAHelper), each to take a code by text or by call. Choosing one asks the bank to send the code
 * there (InitiateOTPInteractor) and opens the verify-code screen; adding a number or editing the
 * default one opens the add/edit screen, which goes on to verify. A verified code ends this
 * screen with RESULT_OK, for the login to go on.
 */
class MFAOptionsController : IFSActivityController() {

    /**
     * Registered as a field, so it exists before the activity starts, which the result API
     * requires. A result other than RESULT_OK leaves this screen open to try again.
     */
    private val verify = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val manager = ViewModelProvider(this)[InitiateOTPStateManager::class.java]
        val interactor = InitiateOTPInteractor(applicationContext)
        interactor.setPresenter(InitiateOTPPresenter(manager))
        // Each sent code launches the verify screen with its challenge id, and that screen's
        // result comes back through verify.
        manager.currentInitiateOTPViewModel.observe(this) { sent ->
            if (sent != null) {
                verify.launch(Intent(this, MFAVerifyOTPController::class.java).putExtra("challengeId", sent.challengeId))
            }
        }
        // With no check stored, numbers is empty and the screen offers only adding a number.
        val check = MFAHelper.check()
        val numbers = check?.displayNumberList.orEmpty()
        // A local function shared by every number's buttons, capturing the manager and interactor.
        fun send(contact: ContactInfo, deliveryMethod: String) {
            // Taps while the manager reports loading are ignored, so repeated taps during a
            // request send nothing more.
            if (!manager.isLoading()) {
                // Sends one id holding the contact's id type, value and country code, with the
                // delivery method "SMS" or "VOICE".
                interactor.initiateOTP(InitiateOTPRequestBody(phoneNumbers = InitiateOTPRequestBody.PhoneNumberModel(listOf(
                    InitiateOTPRequestBody.IdModel(contact.getIDType(), contact.contactInfo, deliveryMethod, contact.countryCode)))))
            }
        }
        // The default is the first number whose SMS entry is marked default, else the first
        // number, else null. For numbers [A, B] with only B marked, B is chosen; with none marked,
        // A is.
        val default = numbers.firstOrNull { check?.smsMap?.get(it)?.default == true } ?: numbers.firstOrNull()
        // Built once for the default number: the text and call id types go to the edit screen.
        // Either may be null when that number lacks an SMS or a call entry.
        val edit = Intent(this, MFAConfirmAddOrEditOptionController::class.java).putExtra("isEditFlow", true)
            .putExtra("mfaContactOptions", MfaContactOptions(listOf(
                MfaContactOptions.Option(check?.smsMap?.get(default)?.idType, ContactActionType.Text),
                MfaContactOptions.Option(check?.callMap?.get(default)?.idType, ContactActionType.Call))))
        setupContentView(ComposeView(this).apply {
            setContent {
                MfaTheme {
                    // Read inside the content, so a new error from the manager recomposes this
                    // column and shows inline.
                    val error = manager.currentErrorResponse.asState()
                    Column(Modifier.padding(16.dp)) {
                        for (number in numbers) {
                            Text(Utils.formatPhoneNumber(number), Modifier.padding(top = 16.dp))
                            Row {
                                // A button appears only if the number has an entry in that map, so
                                // a number found only in smsMap gets just the text option.
                                check?.smsMap?.get(number)?.let { TextButton({ send(it, "SMS") }) { Text("Text me a code") } }
                                check?.callMap?.get(number)?.let { TextButton({ send(it, "VOICE") }) { Text("Call me with a code") } }
                            }
                        }
                        error.value?.let { Text(it.message.orEmpty(), color = MaterialTheme.colors.error) }
                        // Launched with no extras, so the add/edit screen opens its add flow for a
                        // phone number.
                        TextButton({ verify.launch(Intent(this@MFAOptionsController, MFAConfirmAddOrEditOptionController::class.java)) },
                            content = ComposableSingletons.MFAOptionsControllerKt.addPhoneNumberLambda)
                        // Editing needs a default number, so the button is hidden when there are
                        // no numbers.
                        if (default != null) {
                            TextButton({ verify.launch(edit) }, content = ComposableSingletons.MFAOptionsControllerKt.editSecurityInfoLambda)
                        }
                    }
                }
            }
        }, false)
    }
}
