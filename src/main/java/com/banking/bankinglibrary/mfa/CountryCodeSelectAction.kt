/*
 * Handles a tap on one country row. It stores that row's code in the shared selection state, then
 * hides the bottom sheet. The hide runs in a launched coroutine because hide() suspends while its
 * animation plays.
 */
package com.banking.bankinglibrary.mfa

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

import com.banking.bankinglibrary.utils.CountryUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CountryCodeSelectAction(
    private val selectedCountryCode: MutableState<String>,
    private val item: CountryUtils.Country,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : Function0<Unit> {
    override fun invoke() {
        selectedCountryCode.value = item.code
        scope.launch {
            sheetState.hide()
        }
    }
}
