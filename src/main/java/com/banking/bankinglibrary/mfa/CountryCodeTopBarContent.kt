package com.banking.bankinglibrary.mfa

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import kotlinx.coroutines.CoroutineScope

/**
 * Top bar of the country code sheet: a close icon that hides the sheet.
 */
internal class CountryCodeTopBarContent(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
        drawTopBarAction(rowScope, composer, changed)
    }

    fun drawTopBarAction(rowScope: RowScope, composer: Composer, changed: Int) {
        // Skip recomposition when nothing changed
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The start and end trace calls share this guard, so a started event is always ended.
            // The skip path emits neither.
            if (isTraceInProgress()) {
                traceEventStart(
                    1431747308,
                    changed,
                    -1,
                    "com.banking.bankinglibrary.mfa.MFAConfirmAddOrEditOptionController.CountryCodeBottomSheetTopBar.<anonymous> (MFAConfirmAddOrEditOptionController.kt:319)"
                )
            }
            IconButton(
                onClick = ToggleSheetAction(scope, sheetState),
                content = {
                    Icon(imageVector = Icons.Default.Close, contentDescription = null)
                }
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
