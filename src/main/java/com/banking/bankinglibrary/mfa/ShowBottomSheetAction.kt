/*
 * Opens the modal bottom sheet by launching show() in the given scope, because show() suspends and
 * the click handler cannot.
 */
package com.banking.bankinglibrary.mfa

import androidx.compose.material.ModalBottomSheetState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ShowBottomSheetAction(
    private val scope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState
) : Function0<Unit> {
    override fun invoke() {
        scope.launch {
            bottomSheetState.show()
        }
    }
}
