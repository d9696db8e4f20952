/*
 * Draws the pre-login screen as one composable over a hidden modal bottom sheet, with the
 * background image, an optional message banner and a bottom login box stacked inside it. Two
 * pieces of state tie the parts together: the sheet state, and a remembered flag for whether the
 * banner still shows. The banner's click action gets the scope, the sheet state and that flag, and
 * its close button's action gets only the flag. Login and sign-up clicks go straight to the
 * caller's callbacks, and the labels come from the caller.
 */
package com.banking.bankinglibrary.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.banking.bankinglibrary.R

/**
 * The pre-login screen: the login background image, the message of the day, and a white box at
 * the bottom with the login button and, when the bank has a registration link, the sign-up link.
 * The message shows as a banner until the user dismisses it or opens it in full in the bottom
 * sheet; either counts as having seen it (isInteractedWithLoginMessage).
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LoginScreen(
    applicationBackgroundImageBitmap: ImageBitmap?,
    signUpLabel: String,
    showRegistrationLink: Boolean,
    loginButtonLabel: String,
    messageOfTheDayTitle: String,
    messageOfTheDayBody: String,
    onClickRegister: () -> Unit,
    onClickLogin: () -> Unit
) {
    // Starts hidden, so the full message appears only after the banner's click action changes this
    // state.
    val bottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // The sheet state's show and hide are suspend functions, so the banner's click action gets
    // this composition-bound scope to run them in.
    val scope = rememberCoroutineScope()
    // Plain remember, not rememberSaveable: the flag survives recomposition but goes back to true
    // if this screen leaves composition or the activity is recreated.
    val isMessageOfDayBannerVisible = remember { mutableStateOf(true) }
    // The banner needs some visible text in either field. A title of spaces and an empty body give
    // false, so no banner shows; a body alone is enough, and the empty title still takes its row.
    val hasMessageOfDay = messageOfTheDayTitle.isNotBlank() || messageOfTheDayBody.isNotBlank()

    // Wraps the whole screen so the sheet, when shown, slides up over the image, the banner and
    // the login box alike.
    ModalBottomSheetLayout(
        sheetState = bottomSheetState,
        sheetContent = {
            Column(Modifier.padding(24.dp)) {
                // The sheet's body text has no line limit, so a long message reads in full here
                // rather than in the two-line banner.
                Text(messageOfTheDayTitle, style = MaterialTheme.typography.h6)
                Text(messageOfTheDayBody, style = MaterialTheme.typography.body1, modifier = Modifier.padding(top = 8.dp))
            }
        }
    ) {
        Box(Modifier.fillMaxSize()) {
            // With no bitmap, nothing is drawn behind the content, and the column still fills the
            // screen.
            if (applicationBackgroundImageBitmap != null) {
                // Crop scales the image to cover the full box at its own aspect ratio and cuts off
                // whatever overflows.
                Image(
                    bitmap = applicationBackgroundImageBitmap,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize()
                )
            }
            Column(Modifier.fillMaxSize()) {
                // Takes all leftover height, pushing the banner and the white box to the bottom of
                // the screen.
                Spacer(Modifier.weight(1f))
                // Once the flag is false, the banner stays gone for as long as the remembered
                // state lives, even if new message text arrives.
                if (hasMessageOfDay && isMessageOfDayBannerVisible.value) {
                    // The whole card is the tap target for the full message. The close button
                    // inside handles its own taps, so closing does not also trigger the card's
                    // click.
                    Card(
                        Modifier
                            .fillMaxWidth()
                            .padding(16.dp)
                            .clickable(onClick = OpenBottomSheetAction(scope, bottomSheetState, isMessageOfDayBannerVisible))
                    ) {
                        Row(Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp)) {
                            Column(Modifier.weight(1f)) {
                                Text(messageOfTheDayTitle, style = MaterialTheme.typography.subtitle2)
                                // Two lines with an ellipsis keep the banner short; the full text
                                // is only in the sheet.
                                Text(
                                    messageOfTheDayBody, style = MaterialTheme.typography.body2, maxLines = 2,
                                    overflow = TextOverflow.Ellipsis
                                )
                            }
                            // The dismiss action is handed only the banner flag, not the sheet
                            // state.
                            IconButton(onClick = DismissMessageOfDayAction(isMessageOfDayBannerVisible)) {
                                // The content description comes from a string resource, so screen
                                // readers announce the close button.
                                Icon(Icons.Filled.Close, stringResource(R.string.login_message_of_the_day_dismiss))
                            }
                        }
                    }
                }
                // The white login box does not depend on the message, so it shows even when there
                // is no banner.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The login button always shows and fills the width. Its text comes from a
                    // composable lambda built from the label.
                    Button(onClick = onClickLogin, modifier = Modifier.fillMaxWidth(), content = LoginButtonTextLambda(loginButtonLabel))
                    if (showRegistrationLink) {
                        // Without the registration link, signUpLabel and onClickRegister are never
                        // used.
                        TextButton(onClick = onClickRegister, content = SignupButtonTextLambda(signUpLabel))
                    }
                }
            }
        }
    }
}
