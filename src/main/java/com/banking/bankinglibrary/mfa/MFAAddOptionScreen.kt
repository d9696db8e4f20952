package com.banking.bankinglibrary.mfa

import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp

import com.banking.bankinglibrary.controller.IFSActivityController

import unnamed.MfaTheme

/**
 * The secure-login check when the bank has no contact on file for a code: Continue opens the
 * add-contact screen in its place, which passes its result on to this screen's caller.
 */
class MFAAddOptionController : IFSActivityController() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupContentView(ComposeView(this).apply {
            setContent {
                MfaTheme {
                    Column(Modifier.padding(16.dp)) {
                        Text("To verify it's you, add a phone number where we can send you a code.")
                        Button(onClick = { addOption() }, modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                            content = ComposableSingletons.MFAAddOptionControllerKt.continueLabelLambda)
                    }
                }
            }
        }, false)
    }

    private fun addOption() {
        startActivity(Intent(this, MFAConfirmAddOrEditOptionController::class.java).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
        finish()
    }
}
