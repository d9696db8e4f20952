/*
 * Callback that opens a modal bottom sheet. In the same call, it hides the message-of-the-day
 * banner and stores the interaction flag in preferences.
 */
package com.banking.bankinglibrary.login

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.banking.bankinglibrary.utils.PreferenceUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OpenBottomSheetAction(
    private val scope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState,
    private val isMessageOfDayBannerVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // show() suspends while the sheet animates, so it runs in a launched coroutine. The banner
        // and preference updates below run immediately and do not wait for the sheet to finish
        // opening.
        scope.launch {
            bottomSheetState.show()
        }
        isMessageOfDayBannerVisible.value = false
        PreferenceUtils.putBoolean("isInteractedWithLoginMessage", true)
    }
}
