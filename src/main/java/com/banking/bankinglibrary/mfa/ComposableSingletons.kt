/*
 * Defines fixed composable content lambdas as vals on nested singleton objects, so each lambda is
 * created once and every reference gets the same instance. The lambdas that take a RowScope
 * receiver can fill Row-based slots such as button content. Colours are read inside each lambda
 * body, so they are resolved when the content is composed, not when the val is created.
 */
package com.banking.bankinglibrary.mfa

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import unnamed.Dimens
import unnamed.getSecondaryColor

/**
 * The outer object holds no members of its own and only groups the nested objects.
 */
internal object ComposableSingletons{


    internal object MFAAddOptionControllerKt{

        /**
         * getSecondaryColor runs on each composition, so a colour change is picked up on the next
         * recomposition without rebuilding the lambda.
         */
        val continueLabelLambda: @Composable RowScope.() -> Unit = {
            Text("Continue", color = getSecondaryColor())
        }

    }

    internal object MFAConfirmAddOrEditOptionControllerKt{

        /**
         * fillMaxWidth makes the text take the whole width, then wrapContentWidth measures the
         * text at its own width and centres it within that space.
         */
        val selectCountryLambda: @Composable () -> Unit = {
            Text(
                "Select Country",
                modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally),
                color = Color.Black,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.h6
            )
        }

        /**
         * The "Close" string is the icon's content description, which accessibility services
         * announce. The tint is a fixed colour that does not follow MaterialTheme.
         */
        val closeIconLambda: @Composable () -> Unit = {
            Icon(
                Icons.Filled.Close,
                "Close",
                tint = Color(0xFF757575)
            )
        }
    }

    internal object MFAHelpControllerKt{
        val enterSupportCodeLambda: @Composable RowScope.() -> Unit = {
            Text("Enter support code", color = getSecondaryColor())
        }
    }


    internal object MFAOptionsControllerKt{
        /**
         * The enclosing Row lays out icon, spacer and text left to right. The icon's content
         * description is null because the text beside it already names the action.
         */
        val editSecurityInfoLambda: @Composable RowScope.() -> Unit = {
            Icon(
                Icons.Filled.Edit,
                contentDescription = null,
                modifier = Modifier.size(Dimens.iconSize),
                tint = MaterialTheme.colors.primary
            )
            Spacer(Modifier.width(Dimens.iconSpacing))
            Text("Edit security information", color = MaterialTheme.colors.primary)
        }

        /**
         * Uses the same icon, spacer and text layout as editSecurityInfoLambda, with the Add icon
         * in place of Edit.
         */
        val addPhoneNumberLambda: @Composable RowScope.() -> Unit = {
            Icon(
                Icons.Filled.Add,
                contentDescription = null,
                modifier = Modifier.size(Dimens.iconSize),
                tint = MaterialTheme.colors.primary
            )
            Spacer(Modifier.width(Dimens.iconSpacing))
            Text("Add a phone number", color = MaterialTheme.colors.primary)
        }

    }

    internal object MFAVerifyOTPControllerKt{
        val verifyLabelLambda: @Composable RowScope.() -> Unit = {
            Text("Verify", color = getSecondaryColor())
        }

    }



}
