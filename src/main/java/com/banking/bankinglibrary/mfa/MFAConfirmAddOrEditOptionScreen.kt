/*
 * Drives the add/edit contact step in this order: onCreate gets the state manager, links
 * interactor, presenter and manager, starts watching for a sent code, and only then sets the
 * Compose content. Outcomes go from the interactor through the presenter into the manager, which
 * acts as the view. The screen reads the manager's error as Compose state, and its buttons reach
 * the interactor through the manager's listener. When a code is sent, the verify screen takes this
 * one's place. Top-level action objects get the controller, and the companion lets code outside
 * the class reach its private manager and its error exit.
 */
package com.banking.bankinglibrary.mfa

import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.LocalLifecycleOwner

import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.utils.CountryUtils

import kotlinx.coroutines.CoroutineScope

import unnamed.ErrorDialog
import unnamed.MfaContactOptions
import unnamed.MfaTheme
import unnamed.PhoneVisualTransformation

/**
 * The add/edit contact step of the secure-login codes: a phone number with its country code, to
 * take the code by text or by call, or an email address. Continue (add) or Confirm (edit) asks the
 * bank to send a code there (InitiateOTPInteractor); once it is sent, the verify-code screen
 * opens in its place, and its result goes to this screen's caller. Extras: "isPhone" (default
 * true), "isEditFlow", and "mfaContactOptions", the ways the edited contact is registered.
 */
class MFAConfirmAddOrEditOptionController : IFSActivityController() {

    /**
     * Null until onCreate assigns it, so the accessors below return null if called before then.
     */
    private var stateManager: InitiateOTPStateManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider gives back the same manager for this activity across configuration
        // changes, so an error or a sent code already in it is not lost on rotation.
        val manager = ViewModelProvider(this)[InitiateOTPStateManager::class.java]
        stateManager = manager
        val interactor = InitiateOTPInteractor(applicationContext)
        // The manager is the presenter's view, so interactor outcomes land in the manager's live
        // data that this screen observes.
        interactor.setPresenter(InitiateOTPPresenter(manager))
        // Set before the content exists, so any button that reaches the contract through the
        // manager finds the interactor.
        manager.listener = interactor
        // A null value means no code has been sent yet, and nothing happens.
        manager.currentInitiateOTPViewModel.observe(this) { sent ->
            if (sent != null) {
                // FORWARD_RESULT hands the verify screen's result to whoever started this one.
                // Finishing right after keeps Back from returning to this step.
                startActivity(Intent(this, MFAVerifyOTPController::class.java).putExtra("challengeId", sent.challengeId)
                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
                finish()
            }
        }
        // A missing extra gives the phone form in add mode.
        val isPhone = intent.getBooleanExtra("isPhone", true)
        val isEditFlow = intent.getBooleanExtra("isEditFlow", false)
        // A missing extra, or one of another type, becomes an empty option list rather than an
        // error.
        val options = intent.getSerializableExtra("mfaContactOptions") as? MfaContactOptions ?: MfaContactOptions(emptyList())
        setupContentView(ComposeView(this).apply {
            setContent { MfaTheme { ConfirmOptionScreen(this@MFAConfirmAddOrEditOptionController, manager, isPhone, isEditFlow, options) } }
        }, false)
    }

    /**
     * Returns the interactor stored as the manager's listener, or null before onCreate.
     */
    fun initiateOtpContract(): InitiateOTPContract? = stateManager?.listener

    /** The customer gave up on the step after an error: back to where it began. */
    private fun onErrorDismissed() = finish()

    /**
     * Lets code outside the class reach the private state manager and the error exit through a
     * controller reference.
     */
    companion object {
        fun stateManagerOf(controller: MFAConfirmAddOrEditOptionController) = controller.stateManager

        // Finishes this screen, so control returns to whatever started it.
        fun onErrorDismissed(controller: MFAConfirmAddOrEditOptionController) = controller.onErrorDismissed()
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ConfirmOptionScreen(
    controller: MFAConfirmAddOrEditOptionController,
    stateManager: InitiateOTPStateManager,
    isPhone: Boolean,
    isEditFlow: Boolean,
    mfaContactOption: MfaContactOptions,
) {
    // The sheet's show and hide are suspend functions, so the actions get this scope to run them
    // in.
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // Holds the digits as typed; PhoneVisualTransformation changes only how they display, not this
    // stored value.
    val phoneNumber = remember { mutableStateOf("") }
    // The first country is the default code, and first() throws if CountryUtils.countries is
    // empty, so that list must have at least one entry.
    val countryCode = remember { mutableStateOf(CountryUtils.countries.first().code) }
    val email = remember { mutableStateOf("") }
    // The selection is stored as the option's label. The radio buttons compare by exact string, so
    // this default must match one of the labels in the loop below.
    val selectedOption = remember { mutableStateOf("Text me a code") }
    // Shows the manager's latest error response; a null value means no dialog.
    val error = stateManager.currentErrorResponse.asState()

    ModalBottomSheetLayout(sheetState = sheetState, sheetContent = {
        CountryCodeBottomSheetTopBar(scope, sheetState)
        for (item in CountryUtils.countries) {
            // Each row shows the country's name and code. A tap hands that country, the code
            // state, the scope and the sheet state to the select action.
            Text("${item.name} (${item.code})", Modifier.fillMaxWidth()
                .clickable(onClick = CountryCodeSelectAction(countryCode, item, scope, sheetState)).padding(16.dp))
        }
    }) {
        Column(Modifier.padding(16.dp)) {
            // One screen serves both kinds of contact: a phone number with a country code and a
            // delivery choice, or a lone email field.
            if (isPhone) {
                Row {
                    TextButton(onClick = ShowBottomSheetAction(scope, sheetState)) { Text(countryCode.value) }
                    TextField(phoneNumber.value, SetPhoneNumberAction(phoneNumber), label = { Text("Phone number") },
                        visualTransformation = PhoneVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone))
                }
                // Only these two labels can be chosen, and the selected one is whichever equals
                // selectedOption.
                for (option in listOf("Text me a code", "Call me with a code")) {
                    // The row and its radio button run the same action, so tapping the text
                    // selects the option too.
                    Row(Modifier.clickable { SetSelectedOptionAction(selectedOption)(option) }) {
                        RadioButton(selectedOption.value == option, onClick = { SetSelectedOptionAction(selectedOption)(option) })
                        Text(option, Modifier.padding(top = 12.dp))
                    }
                }
            } else {
                TextField(email.value, SetEmailAction(email), label = { Text("Email") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email))
            }
            // Takes the state holders themselves, not their current values, so the action reads
            // what is typed at tap time rather than at composition time.
            Button(
                onClick = ConfirmOtpRequestAction(isPhone, selectedOption, mfaContactOption, phoneNumber, countryCode,
                    isEditFlow, email, controller),
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp)
            ) { ConfirmButtonContent(isEditFlow).drawContent(this) }
        }
    }
    // Placed after the sheet layout, so the dialog draws over the form while an error is set. One
    // action gets only the manager; the other also gets the controller, whose error exit finishes
    // the screen.
    error.value?.let {
        ErrorDialog(it.message.orEmpty(), "Try again", "Cancel", ClearOtpErrorAction(stateManager),
            ResetOtpStateAction(stateManager, controller))
    }
}

/**
 * Top bar of the country list, with the title from a shared lambda and actions drawn by a helper
 * that gets the scope and sheet state.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun CountryCodeBottomSheetTopBar(scope: CoroutineScope, sheetState: ModalBottomSheetState) {
    TopAppBar(
        title = ComposableSingletons.MFAConfirmAddOrEditOptionControllerKt.selectCountryLambda,
        actions = { CountryCodeTopBarContent(scope, sheetState).drawTopBarAction(this) }
    )
}

/** The live value as Compose state, for as long as the screen shows it. */
@Composable
internal fun <T> LiveData<T>.asState(): State<T?> {
    // Observation follows the lifecycle of whatever hosts this composition.
    val owner = LocalLifecycleOwner.current
    // Keyed on the LiveData, so another LiveData gets fresh state. It starts from the current
    // value, which is null if nothing has been posted.
    val state = remember(this) { mutableStateOf(value) }
    // Restarts when the LiveData or the owner changes, disposing the old observer before adding
    // the new one.
    DisposableEffect(this, owner) {
        // Each posted value writes into the Compose state, which makes readers recompose.
        val observer = Observer<T> { state.value = it }
        // LiveData delivers only while the owner is at least started, and it sends the latest
        // value as soon as observation becomes active.
        observe(owner, observer)
        // Removing the observer on dispose stops updates to a composition that is gone and keeps a
        // restart from stacking a second observer.
        onDispose { removeObserver(observer) }
    }
    return state
}
