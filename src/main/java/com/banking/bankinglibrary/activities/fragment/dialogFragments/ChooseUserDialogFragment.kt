package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.branding.BrandingColors
import com.banking.bankinglibrary.utils.DeviceUtils
import com.banking.bankinglibrary.utils.Utils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet dialog fragment for selecting or removing saved users.
 * 
 * Supports two UI modes:
 * - Legacy UI: Traditional dialog layout with simple buttons
 * - Modern UI: Layout with layered, branding-tinted user icons and a close button
 * 
 * The fragment allows users to:
 * - View and select between retail and business user names
 * - Remove saved user credentials
 * - Log in with a different user account
 * 
 * @property retailUserName The retail user's name, if available
 * @property businessUserName The business user's name, if available
 * @property onUserNameClicked Callback invoked when a user is selected
 * @property removeSavedUser Callback with boolean indicating if retail user should be removed
 */
class ChooseUserDialogFragment() : BottomSheetDialogFragment() {

    constructor(
        retailUserName: String?,
        businessUserName: String?,
        onUserNameClicked: (String)->Unit,
        removeSavedUser: (Boolean)->Unit
    ) : this() {
        arguments = bundleOf("retailUserName" to retailUserName, "businessUserName" to businessUserName)
        this.onUserNameClicked = onUserNameClicked
        this.removeSavedUser = removeSavedUser
    }

    // The names live in the arguments, so a sheet that Android re-creates keeps them; the host
    // hands the callbacks to the re-created sheet again.
    private val retailUserName: String? get() = arguments?.getString("retailUserName")
    private val businessUserName: String? get() = arguments?.getString("businessUserName")
    var onUserNameClicked: (String)->Unit = {}
    var removeSavedUser: (Boolean)->Unit = {}

    companion object

    /** True while the users are shown for selection; false while they are shown for removal */
    private var removeMode: Boolean = true

    /**
     * Returns true when both a retail and a business user name are saved (non-blank).
     */
    fun hasBothSavedUsers(): Boolean {
        // Blank names count as not saved, so a name of only spaces makes this false.
        return !retailUserName.isNullOrBlank() && !businessUserName.isNullOrBlank()
    }

    /**
     * Creates an alert dialog for removing a saved user.
     * 
     * Builds a non-cancelable confirmation dialog with the provided message and
     * positive/negative buttons.
     *
     * @param message The confirmation message to display
     * @param isRetailUser Whether to remove the retail user (true) or business user (false)
     */
    fun createRemoveUserAlertDialog(message: String, isRetailUser: Boolean): Dialog? {
        // The themed context gives the alert the app's dialog styling. Cancel closes only this
        // alert and leaves the bottom sheet open in its remove state.
        return AlertDialog
            .Builder(DeviceUtils.getThemedContext(requireActivity()))
            .setTitle(R.string.remove_saved_user_popup_title)
            .setMessage(message)
            .setPositiveButton(getString(R.string.remove_saved_user_positive_button)) { dialog, _ ->
                confirmRemoveUser(isRetailUser, dialog, ::dismiss)
            }
            .setNegativeButton(getString(R.string.cancel_select_saved_user)) { dialog, _ ->
                dismissDialog(dialog)
            }
            .create()
            .apply {
                // With both flags off, the alert can only be closed with one of its two buttons,
                // not with back or an outside tap.
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
    }

    /**
     * Executes the user removal action and dismisses dialogs.
     *
     * @param isRetailUser Whether to remove the retail user
     * @param dialog The confirmation dialog to dismiss
     * @param dismissAction The main dialog dismissal action
     */
    private fun confirmRemoveUser(
        isRetailUser: Boolean,
        dialog: DialogInterface,
        dismissAction: () -> Unit
    ) {
        // The callback runs before either dialog closes. It receives true for the retail user and
        // false for the business user.
        removeSavedUser(isRetailUser)
        dialog.dismiss()
        // Closes the bottom sheet itself, so after a removal the user is back on the underlying
        // screen.
        dismissAction()
    }

    /**
     * Simple dialog dismissal.
     *
     * @param dialog The dialog to dismiss
     */
    private fun dismissDialog(dialog: DialogInterface) {
        dialog.dismiss()
    }

    private fun showRetailRemovePopupDialog(view: View){
        // The name is filled into the shared confirmation message.
        val retailPopupMessage = Utils.getStringForId(R.string.remove_saved_user_popup_message, retailUserName)
        createRemoveUserAlertDialog(retailPopupMessage, true)?.show()
    }

    private fun showBusinessRemovePopupDialog(view: View){
        val businessPopupMessage = Utils.getStringForId(R.string.remove_saved_user_popup_message, businessUserName)
        createRemoveUserAlertDialog(businessPopupMessage, false)?.show()
    }

    private fun selectRetailUser(view: View){
        // A null name is sent as the empty string, the same value loginAnotherUser sends.
        onUserNameClicked(retailUserName ?: "")
        dismiss()
    }

    private fun selectBusinessUser(view: View){
        onUserNameClicked(businessUserName ?: "")
        dismiss()
    }

    /**
     * Shows remove dialog for business user using modern UI layout.
     *
     * @param view The clicked view instance (typically the business button)
     */
    private fun showBusinessRemovePopupDialogModern(view: View){
        val businessPopupMessage = Utils.getStringForId(R.string.remove_saved_user_popup_message, businessUserName)
        createRemoveUserAlertDialog(businessPopupMessage, false)?.show()
    }

    /**
     * Selects retail user using modern UI layout.
     *
     * @param view The clicked view instance (typically the retail button)
     */
    private fun selectRetailUserModern(view: View){
        onUserNameClicked(retailUserName ?: "")
        dismiss()
    }
    
    /**
     * Selects business user using modern UI layout.
     *
     * @param view The clicked view instance (typically the business button)
     */
    private fun selectBusinessUserModern(view: View){
        onUserNameClicked(businessUserName ?: "")
        dismiss()
    }
    
    /**
     * Shows remove dialog for retail user using modern UI layout.
     *
     * @param view The clicked view instance (typically the retail button)
     */
    private fun showRetailRemovePopupDialogModern(view: View){
        val retailPopupMessage = Utils.getStringForId(R.string.remove_saved_user_popup_message, retailUserName)
        createRemoveUserAlertDialog(retailPopupMessage, true)?.show()
    }

    /**
     * Closes the dialog (modern UI close button handler).
     *
     * @param view The clicked close button view
     */
    private fun closeDialog(view: View){
        dismiss()
    }

    /**
     * Retail user button click handler.
     * 
     * Selects the retail user and closes the dialog.
     *
     * @param view The clicked button view
     */
    private fun onRetailButtonClick(view: View) {
        onUserNameClicked(retailUserName ?: "")
        dismiss()
    }

    /**
     * Business user button click handler.
     * 
     * Selects the business user and closes the dialog.
     *
     * @param view The clicked button view
     */
    private fun onBusinessButtonClick(view: View) {
        onUserNameClicked(businessUserName ?: "")
        dismiss()
    }

    /**
     * Initiates login with a different user account.
     * 
     * Triggers callback with empty string and dismisses dialog.
     *
     * @param view The clicked button view
     */
    private fun loginAnotherUser(view: View) {
        // The empty string tells the caller that no saved user was chosen.
        onUserNameClicked("")
        dismiss()
    }

    /**
     * Handles delete/remove user button clicks.
     * 
     * Toggles between select mode and remove mode, updating the UI accordingly.
     * In remove mode, clicking user buttons shows confirmation dialogs.
     * In select mode, clicking user buttons selects the user.
     *
     * @param loginAnotherUserButton Reference to the login different user button
     * @param selectUserText Reference to the label text that changes between modes
     * @param deleteSavedUserButton Reference to this button to toggle its text
     * @param retailUserButton The retail user selection button
     * @param businessUserButton The business user selection button
     * @param view The clicked view instance
     */
    private fun onDeleteUserClick(
        loginAnotherUserButton: Button,
        selectUserText: TextView,
        deleteSavedUserButton: Button,
        retailUserButton: Button,
        businessUserButton: Button,
        view: View
    ) {
        // This must take the same branch as onCreateView. Each updater sets drawables and texts
        // meant only for its own layout.
        if (Utils.isModernLoginUiEnabled()) {
            updateModernLayout(
                loginAnotherUserButton,
                selectUserText,
                deleteSavedUserButton,
                retailUserButton,
                businessUserButton
            )
        } else {
            updateLegacyLayout(
                loginAnotherUserButton,
                selectUserText,
                deleteSavedUserButton,
                retailUserButton,
                businessUserButton
            )
        }
    }

    /**
     * Updates UI elements for legacy layout mode.
     *
     * @param loginAnotherUserButton Reference to the login different user button
     * @param selectUserText Reference to the label text that changes between modes
     * @param deleteSavedUserButton Reference to this button to toggle its text
     * @param retailUserButton The retail user selection button
     * @param businessUserButton The business user selection button
     */
    fun updateLegacyLayout(
        loginAnotherUserButton: Button,
        selectUserText: TextView,
        deleteSavedUserButton: Button,
        retailUserButton: Button,
        businessUserButton: Button
    ) {
        // While removeMode is true the sheet is in its select state. This branch switches to the
        // remove state and flips the flag, so each click on the delete button toggles between the
        // two states.
        if (removeMode) {
            // INVISIBLE keeps the button's space, so the rows do not shift when the state changes.
            loginAnotherUserButton.visibility = View.INVISIBLE
            selectUserText.text = Utils.getStringResource(R.string.select_a_user_to_remove)
            deleteSavedUserButton.text = Utils.getStringResource(R.string.cancel_select_saved_user)

            // In the resource-id overload, 0 means no drawable at that side. The remove icon goes
            // on the right.
            retailUserButton.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_retail_user,
                0,
                R.drawable.ic_remove,
                0
            )
            businessUserButton.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_business_user,
                0,
                R.drawable.ic_remove,
                0
            )

            // These listeners replace the select listeners set in onViewCreated until the next
            // toggle.
            retailUserButton.setOnClickListener { view ->
                showRetailRemovePopupDialog(view)
            }
            businessUserButton.setOnClickListener { view ->
                showBusinessRemovePopupDialog(view)
            }

            // The next delete-button click takes the else branch and restores the select state.
            removeMode = false
        } else {
            loginAnotherUserButton.visibility = View.VISIBLE
            selectUserText.text = Utils.getStringResource(R.string.select_a_user)
            deleteSavedUserButton.text = Utils.getStringResource(R.string.remove_a_saved_user)

            // Clearing the right drawable removes the remove icon again.
            retailUserButton.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_retail_user,
                0,
                0,
                0
            )
            businessUserButton.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_business_user,
                0,
                0,
                0
            )

            // Restores selection, matching the listeners first set in onViewCreated.
            retailUserButton.setOnClickListener { view -> selectRetailUser(view) }
            businessUserButton.setOnClickListener { view -> selectBusinessUser(view) }

            removeMode = true
        }
    }

    /**
     * Updates UI elements for modern layout mode.
     *
     * @param loginAnotherUserButton Reference to the login different user button
     * @param selectUserText Reference to the label text that changes between modes
     * @param deleteSavedUserButton Reference to this button to toggle its text
     * @param retailUserButton The retail user selection button
     * @param businessUserButton The business user selection button
     */
    fun updateModernLayout(
        loginAnotherUserButton: Button,
        selectUserText: TextView,
        deleteSavedUserButton: Button,
        retailUserButton: Button,
        businessUserButton: Button
    ) {
        if (removeMode) {
            loginAnotherUserButton.visibility = View.INVISIBLE
            selectUserText.text = Utils.getStringResource(R.string.remove_saved_users)
            deleteSavedUserButton.text = Utils.getStringResource(R.string.cancel_select_saved_user)
            // The button text is primary-colored in the remove state and error-colored in the
            // select state.
            deleteSavedUserButton.setTextColor(BrandingColors.getPrimaryColor())

            // If createLayeredUserIcon returns null, the left side is left empty.
            retailUserButton.setCompoundDrawablesWithIntrinsicBounds(
                createLayeredUserIcon(
                    R.drawable.choose_user_retail,
                    R.drawable.ic_retail,
                    R.id.retail_user_image
                ),
                null,
                Utils.getDrawableResource(R.drawable.ic_remove),
                null
            )
            businessUserButton.setCompoundDrawablesWithIntrinsicBounds(
                createLayeredUserIcon(
                    R.drawable.choose_user_business,
                    R.drawable.ic_business,
                    R.id.business_user_image
                ),
                null,
                Utils.getDrawableResource(R.drawable.ic_remove),
                null
            )

            // The modern handlers use the same confirmation dialog as the legacy ones.
            retailUserButton.setOnClickListener { view ->
                showRetailRemovePopupDialogModern(view)
            }
            businessUserButton.setOnClickListener { view ->
                showBusinessRemovePopupDialogModern(view)
            }

            removeMode = false
        } else {
            loginAnotherUserButton.visibility = View.VISIBLE
            selectUserText.text = Utils.getStringResource(R.string.select_a_user)
            deleteSavedUserButton.text = Utils.getStringResource(R.string.modern_remove_a_saved_user)
            deleteSavedUserButton.setTextColor(Utils.getThemeColor(R.color.error_color))

            // The select state rebuilds the same icons as onViewCreated, but without the remove
            // icon.
            retailUserButton.setCompoundDrawablesWithIntrinsicBounds(
                createLayeredUserIcon(
                    R.drawable.choose_user_retail,
                    R.drawable.ic_retail,
                    R.id.retail_user_image
                ),
                null,
                null,
                null
            )
            businessUserButton.setCompoundDrawablesWithIntrinsicBounds(
                createLayeredUserIcon(
                    R.drawable.choose_user_business,
                    R.drawable.ic_business,
                    R.id.business_user_image
                ),
                null,
                null,
                null
            )

            retailUserButton.setOnClickListener { view ->
                selectRetailUserModern(view)
            }
            businessUserButton.setOnClickListener { view -> selectBusinessUserModern(view) }

            removeMode = true
        }
    }

    /**
     * Expands the bottom sheet dialog.
     */
    fun expandBottomSheet() {
        // requireView throws if the view does not exist. BottomSheetBehavior.from throws if the
        // parent has no bottom sheet behavior.
        val behavior = BottomSheetBehavior.from(requireView().parent as View)
        // Expanded opens the sheet at full height instead of at its peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Creates a layered drawable with a user-specific icon.
     * 
     * Places the user icon, tinted with the branding primary color,
     * into a layer of the base background drawable.
     * 
     * @param backgroundResId Resource ID for the base background drawable
     * @param iconResId Resource ID for the user icon
     * @param iconImageViewResId Layer ID where the icon should be placed
     * @return LayerDrawable with the composite icon, or null if the background is not a
     * LayerDrawable or the icon is not found
     */
    fun createLayeredUserIcon(
        backgroundResId: Int,
        iconResId: Int,
        iconImageViewResId: Int,
    ): LayerDrawable? {
        // The safe cast yields null instead of throwing when the background is not a layer list.
        val layeredDrawable = Utils
            .getDrawableResource(backgroundResId)
            as? LayerDrawable

        val iconDrawable = Utils
            .getDrawableResource(iconResId)

        // Both drawables are needed. A missing one leaves the button with no left icon instead of
        // a partial one.
        if (layeredDrawable == null || iconDrawable == null) {
            return null
        }

        iconDrawable.setTint(BrandingColors.getPrimaryColor())
        // If no layer carries this id, the background is returned without the icon.
        layeredDrawable.setDrawableByLayerId(iconImageViewResId, iconDrawable)
        return layeredDrawable
    }

    /**
     * Creates and inflates the dialog view based on current UI mode.
     * 
     * Inflates either the modern or legacy layout depending on feature flag.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both layouts must provide retail_user, business_user, login_another_user, delete_user
        // and select_user. The modern one must also provide close_icon.
        val layoutResId = if (Utils.isModernLoginUiEnabled()) {
            R.layout.modern_choose_user
        } else {
            R.layout.choose_user
        }
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(layoutResId, container, false)
    }

    /**
     * Configures UI elements and event handlers after view creation.
     * 
     * Sets up:
     * - Bottom sheet expansion behavior
     * - Button references and text
     * - Drawable icons with branding (modern UI)
     * - Click listeners
     * - Close button (modern UI)
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The sheet opens fully expanded so all user rows and buttons show without dragging.
        expandBottomSheet()

        val retailUserButton = view.findViewById<Button>(R.id.retail_user)
        val businessUserButton = view.findViewById<Button>(R.id.business_user)
        val loginAnotherUserButton = view.findViewById<Button>(R.id.login_another_user)
        val deleteSavedUserButton = view.findViewById<Button>(R.id.delete_user)
        val selectUserText = view.findViewById<TextView>(R.id.select_user)

        if (Utils.isModernLoginUiEnabled()) {
            // These are the initial select-state icons, identical to the select branch of
            // updateModernLayout.
            retailUserButton.setCompoundDrawablesWithIntrinsicBounds(
                createLayeredUserIcon(
                    R.drawable.choose_user_retail,
                    R.drawable.ic_retail,
                    R.id.retail_user_image
                ),
                null,
                null,
                null
            )
            businessUserButton.setCompoundDrawablesWithIntrinsicBounds(
                createLayeredUserIcon(
                    R.drawable.choose_user_business,
                    R.drawable.ic_business,
                    R.id.business_user_image
                ),
                null,
                null,
                null
            )

            // close_icon is looked up only here, so the legacy layout does not need it.
            view.findViewById<ImageView>(R.id.close_icon).apply {
                setColorFilter(Utils.getThemeColor(R.color.grey))
                setOnClickListener(::closeDialog)
            }

        }

        // This applies in both layouts and is never changed by the toggles.
        loginAnotherUserButton.setTextColor(BrandingColors.getPrimaryColor())

        // A null name shows as an empty button label.
        retailUserButton.text = retailUserName ?: ""
        businessUserButton.text = businessUserName ?: ""

        // The sheet starts in the select state, matching removeMode's initial true, so the first
        // delete click enters the remove state.
        retailUserButton.setOnClickListener(::onRetailButtonClick)
        businessUserButton.setOnClickListener(::onBusinessButtonClick)
        loginAnotherUserButton.setOnClickListener(::loginAnotherUser)
        // The same view instances are captured, so every toggle updates the buttons shown in this
        // sheet.
        deleteSavedUserButton.setOnClickListener { view ->
           onDeleteUserClick(
               loginAnotherUserButton = loginAnotherUserButton,
               selectUserText = selectUserText,
               deleteSavedUserButton = deleteSavedUserButton,
               retailUserButton = retailUserButton,
               businessUserButton = businessUserButton,
               view = view
           )
        }
    }

}
