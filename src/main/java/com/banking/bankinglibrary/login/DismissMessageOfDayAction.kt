/*
 * Zero-argument callback that hides the message-of-the-day banner and saves to preferences that
 * the user dismissed it.
 */
package com.banking.bankinglibrary.login

import androidx.compose.runtime.MutableState
import com.banking.bankinglibrary.utils.PreferenceUtils

internal class DismissMessageOfDayAction(
    private val isMessageOfDayBannerVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isMessageOfDayBannerVisible.value = false
        // This is the same key that OpenBottomSheetAction sets.
        PreferenceUtils.putBoolean("isInteractedWithLoginMessage", true)
    }
}
