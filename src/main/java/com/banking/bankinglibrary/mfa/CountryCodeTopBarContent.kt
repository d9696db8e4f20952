/*
 * Supplies the top-bar action for the country code sheet: an icon button showing a close icon. Its
 * click runs a ToggleSheetAction built from the same scope and sheet state, which hides the sheet.
 */
package com.banking.bankinglibrary.mfa

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable

import kotlinx.coroutines.CoroutineScope

/**
 * The opt-in is needed because ModalBottomSheetState is an experimental Material API.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class CountryCodeTopBarContent(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) {
    @Composable
    fun drawTopBarAction(rowScope: RowScope) {
        // A fresh action is created on each recomposition, but it holds only the scope and sheet
        // state, so every instance behaves alike.
        IconButton(
            onClick = ToggleSheetAction(scope, sheetState),
            content = {
                Icon(imageVector = Icons.Default.Close, contentDescription = null)
            }
        )
    }
}
