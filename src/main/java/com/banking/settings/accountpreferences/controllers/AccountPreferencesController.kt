/*
 * An Android activity that shows the internal and external account preference lists, plus loading
 * shimmers, a saving dialog, error panels and a toolbar button that switches between edit and
 * done. A state manager passed to setStateManager supplies a presenter and a set of LiveData
 * streams. Each stream is observed with the activity as lifecycle owner, and every emission is
 * routed to a small handler that updates the bound views. User actions go the other way: the edit
 * button, and the listener callbacks from the list views, are forwarded to the presenter. finish
 * releases the presenter and clears it, so later forwarding calls do nothing. The view binding
 * must be inflated in onCreate before any handler writes to views; LiveData only delivers once the
 * activity is at least started, which comes after onCreate returns.
 */
package com.banking.settings.accountpreferences.controllers

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import tracking.AnalyticsTracker
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.branding.BrandingColors
import com.banking.bankinglibrary.ui.AccountsMessageModel
import com.banking.bankinglibrary.ui.VerticalIconTitleDescriptionView
import com.banking.bankinglibrary.utils.AccessibilityUtils
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.bankinglibrary.utils.ErrorDisplayInfo
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.ui.dialogs.RoundedCornerDialog
import com.banking.settings.R
import com.banking.settings.accountpreferences.views.AccountPreferencesView
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityAccountPreferencesBinding
import dialog.SavingDialogFragment
import flags.AccessibilityFlags
import listener.DialogListener
import models.AccountError
import models.AccountPreference
import models.AccountsData
import models.AccountsSummary
import presenters.AccountPreferencesPresenter

@AndroidEntryPoint
class AccountPreferencesController :
    ActivityWithTransitionSupport(),
    AccountPreferencesListener,
    DialogListener {

    /**
     * Stays null until setStateManager runs and again after finish; every use goes through a safe
     * call, so those calls are skipped then.
     */
    private var presenter: AccountPreferencesPresenter? = null
    /**
     * Last summary received from the state manager, kept so the same value is handed to both list
     * views.
     */
    private var accountsState: AccountsSummary? = null
    /**
     * Assigned in onCreate; reading it earlier, for example through hideKeyboard, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activityBinding: ActivityAccountPreferencesBinding
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AccountPreferencesBinder.bind(this)

        // The binding is inflated before setContentLayout and the setup calls, since each of them
        // reads views from it.
        activityBinding = ActivityAccountPreferencesBinding.inflate(layoutInflater)

        setContentLayout(activityBinding.root, true)
        setupToolbar()
        // The progress view is shown here and is not hidden anywhere in this class.
        showProgress()
        setupAccountViews()
        setupRoundedCornerDialog()
        setupAccessibility()
    }

    override fun hideKeyboard(){
        // The window token of the root view identifies the window whose soft keyboard is closed;
        // flag 0 applies no extra conditions.
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(activityBinding.root.windowToken, 0)
    }

    private fun setupToolbar() {
        val toolbar = activityBinding.toolbarLayout.settingsToolbar
        toolbar.setBackgroundColor(BrandingColors.getBackgroundColor())
        val title = activityBinding.toolbarLayout.toolbarTitle
        title.setTextColor(BrandingColors.getTextColor())
        toolbar.navigationIcon = ColorConfig.getNavigationIcon(BrandingColors.getTextColor())
        toolbar.setNavigationOnClickListener {
            onNavigationClicked(it)
        }
        val editButton = activityBinding.toolbarLayout.editButton
        editButton.setTextColor(BrandingColors.getTextColor())
        // INVISIBLE keeps the button's space in the toolbar while it is hidden; it becomes visible
        // only when updateEditButton runs on an editButtonState emission.
        editButton.visibility = View.INVISIBLE
        editButton.setOnClickListener {
            onEditButtonClicked(editButton, it)
        }
        setFooterVisibility(View.GONE)
    }

    private fun setupRoundedCornerDialog() {
        // If the fragment manager already holds a dialog with this tag, for example one restored
        // with the activity, this activity becomes its listener. If no dialog is found, or it is
        // another type, the safe cast makes this a no-op.
        val roundedCornerDialogFragment =
            supportFragmentManager.findFragmentByTag("RoundedCornerDialog")
        (roundedCornerDialogFragment as? RoundedCornerDialog)?.setDialogListener(this)
    }

    private fun setupAccountViews() {
        activityBinding.internalAccountsView.setup(this)
        activityBinding.externalAccountsView.setup(this)
        activityBinding.headerView.setup()
        // Turns off the second shimmer row in all three loading placeholders.
        activityBinding.internalAccountsLoadingView.setSecondShimmerVisibility(false)
        activityBinding.externalAccountsLoadingView.setSecondShimmerVisibility(false)
        activityBinding.secondaryLoadingView.setSecondShimmerVisibility(false)
    }

    private fun updateEditButton(
        editButton: View,
        isEnabled: Boolean,
        alpha: Float
    ) {
        // Shows the button and sets clickability, enabled state and opacity together. The observer
        // passes alpha 1 when enabled and 0.7 when disabled, so a disabled button stays visible
        // but dimmed.
        editButton.apply {
            visibility = View.VISIBLE
            isClickable = isEnabled
            this.isEnabled = isEnabled
            this.alpha = alpha
        }
    }

    private fun onNavigationClicked(view: View?) {
        onBackPressed()
    }

    private fun onEditButtonClicked(
        editButton: TextView,
        view: View?
    ) {
        // The label is read before tracking because the label decides whether the tap counts as
        // entering edit mode.
        val editText: String? = editButton.text?.toString()
        trackEditTap(editText)
    }

    private fun onEditModeChanged(
        preferencesStateManager: AccountPreferencesStateManager,
        isEditMode: Boolean?
    ) {
        // A null edit state, such as before the state manager has set one, leaves the screen
        // unchanged.
        if (isEditMode == null) return
        if (isEditMode) {
            // Removing the navigation icon hides the back arrow while editing, so the toolbar
            // button labelled done is the way out of edit mode.
            activityBinding.toolbarLayout.settingsToolbar.navigationIcon = null
            // Each list enters edit mode only if its data is already loaded, and only as far as
            // that list's isEditable flag allows. Data that arrives later is handled by
            // bindAccountsList.
            preferencesStateManager.accountsLiveData.value?.let { accountsData ->
                activityBinding.internalAccountsView.enableEditMode(accountsData.isEditable)
            }
            preferencesStateManager.externalAccountsLiveData.value?.let { externalAccountsData ->
                activityBinding.externalAccountsView.enableEditMode(externalAccountsData.isEditable)
            }
            activityBinding.toolbarLayout.editButton.apply {
                contentDescription = getString(R.string.done_button_dsecription)
                text = getString(R.string.account_preferences_button_done)
            }
        } else {
            // Leaving edit mode restores the branded back arrow, turns off editing in both lists
            // and relabels the button as edit.
            activityBinding.toolbarLayout.settingsToolbar.navigationIcon =
                ColorConfig.getNavigationIcon(BrandingColors.getTextColor())
            activityBinding.internalAccountsView.disableEditMode()
            activityBinding.externalAccountsView.disableEditMode()
            activityBinding.toolbarLayout.editButton.apply {
                contentDescription = getString(R.string.edit_button_dsecription)
                text = getString(R.string.account_preferences_button_edit)
            }
        }
    }

    private fun trackEditTap(editText: String?) {
        // The presenter is told about every tap while it exists. The analytics event fires only
        // when the label equals the edit string. Example: outside edit mode the label is edit, so
        // the tap is tracked; in edit mode the label is done, so only onEditClicked runs.
        presenter?.let {
            it.onEditClicked()
            if (editText == getString(R.string.account_preferences_button_edit)) {
                AnalyticsTracker
                    .trackEvent(IfsAppEvent.TRACK_ACCOUNT_PREFERENCES_TAP_EDIT)
            }
        }
    }

    private fun showSavingDialog() {
        val fragmentManager = supportFragmentManager
        // The tag lookup stops a second saving dialog from being added when status 1 is emitted
        // again while one is already showing.
        if (fragmentManager.findFragmentByTag(Saving_Dialog_TAG) == null) {
            val headsUpDialogFragment = SavingDialogFragment(R.layout.saving_dialog, false)
            headsUpDialogFragment.show(
                supportFragmentManager,
                Saving_Dialog_TAG
            )
        }
    }

    private fun scheduleSavingDialogDismiss(isSuccess: Boolean) {
        val fragmentManager = supportFragmentManager
        // If no saving dialog is found, nothing is scheduled. The failure path passes a delay
        // value 2.5 times the success value, so a failure stays on screen longer.
        val dialogFragment =
            fragmentManager.findFragmentByTag(Saving_Dialog_TAG) as? SavingDialogFragment
        if (dialogFragment != null) {
            if (isSuccess) {
                dialogFragment.dismissAfterSuccess(1_000)
            } else {
                dialogFragment.dismissAfterFailure(2_500)
            }
        }
    }

    override fun onDialogResult(number: Int) {
        // Only result code 1 leads to back navigation; any other code is ignored.
        if (1 == number) {
            onBackPressed()
        }
    }

    override fun onDialogCancelled(action: Int) {
        // finish runs before the superclass handler, so the presenter is released first.
        finish()
        super.onDialogCancelled(action)
    }

    override fun onAction(action: String) { /* no - op */
    }

    override fun onBackPressed2() {
        finish()
        super.onBackPressed2()
    }

    override fun finish() {
        // The presenter is released once and then cleared, so repeated finish calls, or later
        // listener callbacks, find it null.
        presenter?.release()
        presenter = null
        super.finish()
    }

    private fun showProgress() {
        progressView.visibility = View.VISIBLE
    }

    /**
     * The default false targets the internal list. Example: internal loading with
     * AccessibilityFlags enabled shows the secondary placeholder too, while any external loading
     * call hides it.
     */
    private fun showAccountsLoading(isExternal: Boolean = false) {
        val loadingView = if (isExternal)
            activityBinding.externalAccountsLoadingView
        else
            activityBinding.internalAccountsLoadingView
        if (!isExternal && AccessibilityFlags.isEnabled()) {
            activityBinding.secondaryLoadingView.visibility =
                View.VISIBLE
        } else {
            activityBinding.secondaryLoadingView.visibility =
                View.GONE
        }
        loadingView.run {
            visibility = View.VISIBLE
            startShimmer()
        }
    }

    private fun hideAccountsLoading(isExternal: Boolean = false) {
        val loadingView = if (isExternal)
            activityBinding.externalAccountsLoadingView
        else
            activityBinding.internalAccountsLoadingView
        // Hiding either list's loading also hides the secondary placeholder, whichever list it was
        // shown for.
        activityBinding.secondaryLoadingView.visibility =
            View.GONE
        loadingView.run {
            visibility = View.GONE
            stopShimmer()
        }
    }

    override fun showAccounts(preferenceModels: List<AccountPreference>) {
        // The presenter is updated only while it exists, but the account refresh runs even after
        // finish has cleared it.
        presenter?.onPreferencesUpdated(preferenceModels)
        Utils.refreshAllAccounts()
    }

    override fun showAccount(preferenceModel: AccountPreference) {
        presenter?.onPreferenceUpdated(preferenceModel)
        Utils.refreshAllAccounts()
    }

    override fun showAccountDetails(preferenceModel: AccountPreference) {
        presenter?.onExternalPreferenceUpdated(preferenceModel)
        Utils.refreshAllAccounts()
    }

    /**
     * Defines the title of the Account preferences screen.
     *
     * @return The screen title as string
     */
    private fun getScreenTitle(): String {
        return resources.getString(R.string.account_preferences_activity_title)
    }

    private fun setupAccessibility() {
        // The delegate is installed only when accessibility is enabled at creation time; it is not
        // added or removed later.
        if (AccessibilityUtils.isAccessibilityEnabled(this)) {
            activityBinding.root.accessibilityDelegate = AccessibilityDelegate()
        }
    }

    /**
     * Each call adds a new set of observers, and they are removed automatically when the activity
     * is destroyed. Each stream maps to one handler below, and the edit and account handlers read
     * editState.value directly to combine two streams.
     */
    fun setStateManager(accountPreferencesStateManager: AccountPreferencesStateManager) {
        presenter = accountPreferencesStateManager.getPreferencesPresenter()
        accountPreferencesStateManager.currentLoadingState.observe(this) {
            onSavingVisibilityChanged(isVisible = it)
        }
        accountPreferencesStateManager.currentSavingState.observe(this) {
            onSaveStatusChanged(savedStatus = it)
        }
        accountPreferencesStateManager.editState.observe(this) {
            onEditModeChanged(accountPreferencesStateManager, it)
        }
        accountPreferencesStateManager.accountsLiveData.observe(this) {
            onInternalAccountsChanged(accountPreferencesStateManager, it)
        }
        accountPreferencesStateManager.accountsLocalizationViewModel.observe(this) {
            onAccountsStateChanged(it)
        }
        accountPreferencesStateManager.currentUpdatePreferenceModelId.observe(this) {
            onUpdatedPreferenceIdChanged(it)
        }
        accountPreferencesStateManager.externalAccountsLiveData.observe(this) {
            onExternalAccountsChanged(accountPreferencesStateManager, it)
        }
        accountPreferencesStateManager.externalAccountsLoadingState.observe(this) {
            onLoadingChanged(it)
        }
        accountPreferencesStateManager.editButtonState.observe(this) {
            // The observed value both enables the button and picks its opacity.
            updateEditButton(
                activityBinding.toolbarLayout.editButton,
                isEnabled = it,
                alpha = if (it) 1f else 0.7f
            )
        }
        accountPreferencesStateManager.configErrorLiveData.observe(this) {
            onConfigErrorChanged(it)
        }
        accountPreferencesStateManager.externalAccountErrorLiveData.observe(this) {
            onAccountErrorChanged(it)
        }
        accountPreferencesStateManager.showInternalAccountErrorLiveData.observe(this) {
            onInternalErrorVisibilityChanged(it)
        }
        accountPreferencesStateManager.showExternalAccountErrorLiveData.observe(this) {
            onExternalErrorVisibilityChanged(it)
        }
        accountPreferencesStateManager.internalAccountErrorLiveData.observe(this) {
            onAccountErrorUpdated(it)
        }
    }

    /**
     * This stream drives the internal list's shimmer, not the saving dialog.
     */
    private fun onSavingVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            showAccountsLoading()
        } else {
            hideAccountsLoading()
        }
    }

    private fun onSaveStatusChanged(savedStatus: Int) {
        // Status 1 shows the saving dialog, 2 schedules a success dismissal, 3 schedules a failure
        // dismissal, and any other value dismisses a dialog with the tag at once.
        when (savedStatus) {
            1 -> showSavingDialog()
            2 ->
                scheduleSavingDialogDismiss(isSuccess = true)

            3 ->
                scheduleSavingDialogDismiss(isSuccess = false)

            else -> {
                val dialogFragment =
                    supportFragmentManager.findFragmentByTag(Saving_Dialog_TAG) as? SavingDialogFragment
                dialogFragment?.dismiss()
            }
        }
    }

    private fun onAccountsStateChanged(accountsState: AccountsSummary?) {
        setAccountsState(accountsState)
    }

    private fun onUpdatedPreferenceIdChanged(modelId: String?) {
        focusUpdatedPreference(modelId)
    }

    private fun onExternalAccountsChanged(
        preferencesStateManager: AccountPreferencesStateManager,
        accountsData: AccountsData?
    ) {
        // The current edit state is passed along so a list bound in the middle of editing opens in
        // edit mode.
        bindExternalAccounts(
            accountsData,
            preferencesStateManager.editState.value
        )
    }

    private fun onInternalAccountsChanged(
        preferencesStateManager: AccountPreferencesStateManager,
        accountsData: AccountsData?
    ) {
        bindInternalAccounts(accountsData, preferencesStateManager.editState.value)
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            showAccountsLoading(isExternal = true)
        } else {
            hideAccountsLoading(isExternal = true)
        }
    }

    private fun setAccountsState(summary: AccountsSummary?) {
        // The title is set again on each summary change, with its accessibility description set to
        // the same text. A null summary is passed unchanged to both lists.
        accountsState = summary
        val screenTitle = getScreenTitle()
        activityBinding.toolbarLayout.toolbarTitle.text = screenTitle
        activityBinding.toolbarLayout.toolbarTitle.contentDescription = screenTitle
        activityBinding.internalAccountsView.setAccountsSummary(accountsState)
        activityBinding.externalAccountsView.setAccountsSummary(accountsState)
    }

    private fun onAccountErrorChanged(error: AccountError?) {
        // Null emissions are ignored, so an error panel already shown stays visible until a
        // visibility stream hides it.
        error?.let {
            showAccountError(it)
        }
    }

    private fun showAccountError(error: AccountError) {
        // The error's isExternal flag picks the panel. Example: errorCode 1007 on an external
        // error gives NO_ACCOUNTS_AVAILABLE, its external title, and the no-external-accounts
        // text; any other code gives ACCOUNTS_UNAVAILABLE_ERROR and the generic message.
        val isExternal = error.isExternal
        val errorView: VerticalIconTitleDescriptionView = getErrorView(isExternal)
        val isNoAccounts = error.errorCode == 1007
        val messageType = getAccountsMessageType(isNoAccounts)
        val errorDisplayInfo =
            ErrorDisplayInfo(
                messageType.drawableResourceId,
                getErrorTitleResId(isExternal, messageType),
                getErrorMessage(isExternal, isNoAccounts)
            )
        errorView.run {
            visibility = View.VISIBLE
            showMessage(errorDisplayInfo, false)
        }
    }

    private fun getErrorView(isExternal: Boolean): VerticalIconTitleDescriptionView {
        return if (isExternal)
            activityBinding.externalAccountError
        else
            activityBinding.internalAccountError
    }

    private fun getErrorTitleResId(
        isExternal: Boolean,
        messageType: AccountsMessageModel.AccountsMessageType
    ): Int {
        return if (isExternal) {
            // External errors fall back to the internal title when a message type has no external
            // one.
            messageType.externalTitleResId ?: messageType.internalTitleResId
        } else {
            messageType.internalTitleResId
        }
    }

    private fun getAccountsMessageType(isNoAccounts: Boolean) =
        if (isNoAccounts) {
            AccountsMessageModel.AccountsMessageType.NO_ACCOUNTS_AVAILABLE
        } else {
            AccountsMessageModel.AccountsMessageType.ACCOUNTS_UNAVAILABLE_ERROR
        }

    private fun getErrorMessage(isExternal: Boolean, isNoAccounts: Boolean): String {
        return if (isNoAccounts) {
            if (isExternal) {
                getString(R.string.no_external_accounts_message_description)
            } else {
                getString(R.string.no_internal_accounts_message_description)
            }
        } else {
            getString(R.string.generic_error_message_application)
        }
    }

    private fun onConfigErrorChanged(accountError: AccountError?) {
        showConfigError(accountError)
    }

    private fun onInternalErrorVisibilityChanged(show: Boolean?) {
        show?.let {
            // Only visibility changes here; the panel's content comes from showAccountError.
            activityBinding.internalAccountError.visibility =
                if (it) View.VISIBLE else View.GONE
        }
    }

    private fun onExternalErrorVisibilityChanged(show: Boolean?) {
        show?.let {
            activityBinding.externalAccountError.visibility =
                if (it) View.VISIBLE else View.GONE
        }
    }

    private fun onAccountErrorUpdated(it: AccountError?) {
        it?.let {
            showAccountError(it)
        }
    }

    private fun showConfigError(configError: AccountError?) {
        // A null error does nothing, and a shown config error is never hidden here. The 24dp
        // dimension pads all four sides, and the content is always the default icon, title and
        // summary, whatever the error holds.
        configError?.let {
            val sidePadding =
                resources.getDimensionPixelSize(R.dimen.margin_padding_24dp)
            activityBinding.acpConfigError.setPaddingToRootView(
                sidePadding,
                sidePadding,
                sidePadding,
                sidePadding
            )
            val errorModel = ErrorDisplayInfo(
                R.drawable.error_icon,
                R.string.default_error_text,
                getString(R.string.default_error_summary)
            )
            activityBinding.acpConfigError.run {
                visibility = View.VISIBLE
                showMessage(errorModel, false)
            }
        }
    }

    private fun focusUpdatedPreference(modelId: String?) {
        // Null or blank ids are ignored. A valid id goes to both lists, since this handler does
        // not know which list holds that preference.
        if (!modelId.isNullOrBlank()) {
            activityBinding.internalAccountsView.updatePreferenceModel(modelId)
            activityBinding.externalAccountsView.updatePreferenceModel(modelId)
        }
    }

    private fun bindInternalAccounts(accountsData: AccountsData?, isEditMode: Boolean?) {
        bindAccountsList(
            accountsData, isEditMode,
            activityBinding.internalAccountsView,
            activityBinding.internalAccountTxt
        )
    }

    private fun bindExternalAccounts(accountsData: AccountsData?, isEditMode: Boolean?) {
        bindAccountsList(
            accountsData, isEditMode,
            activityBinding.externalAccountsView,
            activityBinding.externalAccountTxt
        )
    }

    private fun bindAccountsList(
        accountsData: AccountsData?,
        isEditMode: Boolean?,
        accountsView: AccountPreferencesView,
        titleView: TextView
    ) {
        // A list with null data or null or empty preferences is hidden together with its heading,
        // so no empty section with a title is shown.
        if (accountsData != null && !accountsData.preferences.isNullOrEmpty()) {
            accountsView.setAccountsData(accountsData)
            accountsView.visibility = View.VISIBLE
            titleView.visibility = View.VISIBLE
            // Only an explicit true re-enters edit mode. False or null leave the view in its
            // current mode, because disabling is handled by onEditModeChanged.
            if (isEditMode == true) {
                accountsView.enableEditMode(accountsData.isEditable)
            }
        } else {
            accountsView.visibility = View.GONE
            titleView.visibility = View.GONE
        }
    }

    companion object {
        /**
         * One tag shared by the show, dismiss and lookup calls, so all of them find the same
         * dialog instance.
         */
        const val Saving_Dialog_TAG = "Saving_Dialog"
    }
}
