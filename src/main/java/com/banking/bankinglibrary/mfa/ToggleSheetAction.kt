/*
 * Hides the modal bottom sheet by launching the suspending hide() in the given scope; it never
 * shows the sheet, whatever its current state.
 */
package com.banking.bankinglibrary.mfa

import androidx.compose.material.ModalBottomSheetState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ToggleSheetAction(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : Function0<Unit> {
    override fun invoke() {
        scope.launch {
            sheetState.hide()
        }
    }
}
