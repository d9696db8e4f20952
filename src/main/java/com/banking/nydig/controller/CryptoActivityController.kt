package com.banking.nydig.controller

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.nydig.network.models.RoundedCornerDialogContents

/**
 * Base of the crypto screens: a signed-in screen in the app's frame (bottom navigation, session
 * timer, logout) that brings its own toolbar, and the rounded-corner dialogs whose buttons come
 * back to the screen with the dialog's request code.
 */
abstract class CryptoActivityController : IFSActivityController() {

    /** The screen's content in the app's frame, with the bottom navigation. */
    fun setContentView(view: View, withNavigation: Boolean) {
        setupContentView(view, !withNavigation)
    }

    /** The screen's own toolbar stands in for the frame's. */
    override fun setSupportActionBar(bar: Toolbar?) {
        val frameToolbar = toolbar
        super.setSupportActionBar(bar)
        if (frameToolbar != null && bar !== frameToolbar) {
            frameToolbar.visibility = View.GONE
            actionBarWrapper?.attach(this)
            actionBarWrapper?.setHomeAsUpEnabled(true)
        }
    }

    fun setToolbarTitle(title: String?) {
        supportActionBar?.title = title
    }

    fun showRoundedCornerDialog(contents: RoundedCornerDialogContents) {
        val builder = AlertDialog.Builder(this)
            .setTitle(contents.title)
            .setMessage(contents.message)
            .setCancelable(false)
        (contents.iconDrawable ?: contents.iconDrawableType?.drawable)?.let { builder.setIcon(it) }
        contents.positiveButtonText?.let {
            builder.setPositiveButton(it) { _, _ ->
                onDialogPositiveButtonClicked(contents.requestCode)
                onDialogAction(contents.requestCode)
            }
        }
        contents.neutralButtonText?.let {
            builder.setNeutralButton(it) { _, _ -> onDialogNeutralButtonClicked(contents.requestCode) }
        }
        builder.show()
    }

    /** The bank's answer was an error: the generic message, which only closes. */
    fun showGenericErrorDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.AlertTitle_BackendServerError)
            .setMessage(R.string.AlertMessage_BackendServerError)
            .setPositiveButton(R.string.AlertButton_OK, null)
            .show()
    }

    fun showServerError() = showGenericErrorDialog()

    /** A dialog's button was pressed; [tagID] is its request code. */
    open fun onDialogAction(tagID: Int) {
    }

    open fun onDialogPositiveButtonClicked(requestCode: Int) {
    }

    open fun onDialogNeutralButtonClicked(requestCode: Int) {
    }
}
