/*
 * Builds each list as a column of row views that is rebuilt from scratch on every input. Each
 * setter and edit-mode call stores its value and calls render, which drops all rows and the
 * name-field map, then adds one row per preference in list order. Rows are tagged with the account
 * id so that a later call can focus one. In edit mode every change goes through save, which picks
 * the listener method by whether the account is external; until setup runs, changes are dropped.
 */
package com.banking.settings.accountpreferences.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.banking.bankinglibrary.R
import com.banking.settings.accountpreferences.controllers.AccountPreferencesListener
import models.AccountPreference
import models.AccountsData
import models.AccountsSummary

/**
 * One list of the preferences screen (the user's own accounts, or the linked ones): a row per
 * account with its name, its balance and the marks set on it. In edit mode each row lets the user
 * rename the account (saved on the keyboard's Done, or when edit mode ends), hide it, make it a
 * favourite and move it up the list; each change goes to the listener, which saves it on the bank.
 */
class AccountPreferencesView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var listener: AccountPreferencesListener? = null
    private var data: AccountsData? = null
    private var summary: AccountsSummary? = null
    private var editing = false
    /**
     * Name fields of the current edit rows, kept so that disableEditMode can save text the user
     * typed but never confirmed with Done; render empties it each time.
     */
    private val nameFields = LinkedHashMap<AccountPreference, EditText>()

    init {
        orientation = VERTICAL
    }

    fun setup(listener: AccountPreferencesListener) {
        this.listener = listener
    }

    fun setAccountsData(accountsData: AccountsData) {
        data = accountsData
        render()
    }

    fun setAccountsSummary(accountsSummary: AccountsSummary?) {
        summary = accountsSummary
        render()
    }

    /**
     * Passing false leaves edit mode without saving typed names, unlike disableEditMode.
     */
    fun enableEditMode(isEditable: Boolean) {
        editing = isEditable
        render()
    }

    fun disableEditMode() {
        // Saving must come before render, which clears nameFields; saveName skips unchanged or
        // blank names.
        nameFields.forEach { (preference, field) -> saveName(preference, field.text.toString()) }
        editing = false
        render()
    }

    /** Moves the focus to the row of the account [id], the one just saved. */
    fun updatePreferenceModel(id: String) {
        findViewWithTag<View>(id)?.requestFocus()
    }

    private fun render() {
        removeAllViews()
        nameFields.clear()
        // With no data yet the list is empty, so no rows are added.
        val preferences = data?.preferences.orEmpty()
        preferences.forEachIndexed { index, preference -> addView(row(preferences, index, preference)) }
    }

    private fun row(all: List<AccountPreference>, index: Int, preference: AccountPreference): View {
        val row = LinearLayout(context).apply {
            orientation = VERTICAL
            tag = preference.id
            // Focusable so that the requestFocus in updatePreferenceModel can land on the row.
            isFocusable = true
            // A third of the dimension goes on top and on bottom: a 48 px dimension gives 16 px
            // each.
            val padding = resources.getDimensionPixelSize(R.dimen.margin_padding_24dp) / 3
            setPadding(0, padding, 0, padding)
        }
        val hideLabel = summary?.hideLabel.orEmpty()
        val favoriteLabel = summary?.favoriteLabel.orEmpty()
        if (!editing) {
            row.addView(TextView(context).apply { text = preference.name })
            // Only the marks that apply are kept, joined with a middle dot: a visible favourite
            // with balance 100.00 shows "100.00 · " followed by the favourite label.
            val marks = listOfNotNull(preference.balance, hideLabel.takeIf { preference.hidden },
                favoriteLabel.takeIf { preference.favorite })
            row.addView(TextView(context).apply { text = marks.joinToString(" · ") })
            return row
        }
        row.addView(EditText(context).apply {
            setText(preference.name)
            isSingleLine = true
            imeOptions = EditorInfo.IME_ACTION_DONE
            // Returns true, consuming the action, only for Done, which also saves the name; other
            // actions fall through to the default handling.
            setOnEditorActionListener { field, action, _ ->
                (action == EditorInfo.IME_ACTION_DONE).also { if (it) saveName(preference, field.text.toString()) }
            }
            nameFields[preference] = this
        })
        row.addView(checkBox(hideLabel, preference.hidden) { save(preference.copy(hidden = it)) })
        row.addView(checkBox(favoriteLabel, preference.favorite) { save(preference.copy(favorite = it)) })
        // The first row has nowhere to move, and external rows get no button.
        if (index > 0 && !preference.isExternal) {
            row.addView(Button(context).apply {
                setText(R.string.account_preferences_move_up)
                setOnClickListener {
                    // Swaps the row with the one above and renumbers from zero. For A, B, C with
                    // the button on C (index 2), removeAt takes C and add puts it at 1, so the
                    // listener gets A, C, B with sortOrder 0, 1, 2.
                    val order = all.toMutableList().apply { add(index - 1, removeAt(index)) }
                    listener?.showAccounts(order.mapIndexed { place, it -> it.copy(sortOrder = place) })
                }
            })
        }
        return row
    }

    private fun checkBox(label: String, checked: Boolean, onChange: (Boolean) -> Unit) = CheckBox(context).apply {
        text = label
        // The checked state is set before the listener is attached, so building a row triggers no
        // save.
        isChecked = checked
        setOnCheckedChangeListener { _, isChecked -> onChange(isChecked) }
    }

    private fun saveName(preference: AccountPreference, name: String) {
        // Blank text is ignored, and the stored name is trimmed.
        if (name.isNotBlank() && name != preference.name) save(preference.copy(name = name.trim()))
    }

    private fun save(preference: AccountPreference) {
        if (preference.isExternal) listener?.showAccountDetails(preference) else listener?.showAccount(preference)
    }
}
