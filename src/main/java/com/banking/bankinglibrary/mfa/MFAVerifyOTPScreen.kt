package com.banking.bankinglibrary.mfa

import android.os.Bundle
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider

import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.utils.AccessTokenHandler

import unnamed.MfaTheme

/**
 * The verify-code step: the customer enters the code the bank sent for the challenge in the extra
 * "challengeId"; Verify checks it with the bank (VerifyOTPPresenter). A right code gives the
 * session the bank's access token and ends the step (RESULT_OK); a wrong one shows the bank's
 * error.
 */
class MFAVerifyOTPController : IFSActivityController() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val stateManager = ViewModelProvider(this)[VerifyOTPStateManager::class.java]
        val presenter = VerifyOTPPresenter(applicationContext, stateManager)
        val challengeId = intent.getStringExtra("challengeId").orEmpty()
        stateManager.getVerifyOTPViewModelState().observe(this) { verified: VerifyOTPViewModel? ->
            // Null until a code was verified.
            if (verified != null) {
                AccessTokenHandler.setToken(verified.accessToken)
                setResult(RESULT_OK)
                finish()
            }
        }
        setupContentView(ComposeView(this).apply {
            setContent { MfaTheme { VerifyOTPScreen(stateManager) { code -> presenter.verifyOTP(challengeId, code) } } }
        }, false)
    }
}

@Composable
private fun VerifyOTPScreen(stateManager: VerifyOTPStateManager, onVerify: (String) -> Unit) {
    val code = remember { mutableStateOf("") }
    val error = stateManager.getErrorResponseState().asState()
    Column(Modifier.padding(16.dp)) {
        TextField(code.value, { code.value = it }, label = { Text("Code") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword))
        error.value?.let { Text(it.message.orEmpty(), color = MaterialTheme.colors.error) }
        Button(onClick = { if (!stateManager.isLoadingShown()) onVerify(code.value) },
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            content = ComposableSingletons.MFAVerifyOTPControllerKt.verifyLabelLambda)
    }
}
