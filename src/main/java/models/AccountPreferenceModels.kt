package models

/** One account as the preferences screen shows and edits it; [sortOrder] is its place in the list. */
data class AccountPreference(
    val id: String,
    val name: String,
    val balance: String?,
    val hidden: Boolean,
    val favorite: Boolean,
    val sortOrder: Int,
    val isExternal: Boolean = false,
)

/** A loaded list of accounts; [isEditable] says whether the bank lets the user change them. */
class AccountsData(val isEditable: Boolean, val preferences: List<AccountPreference>?)

/** Why a list (or the screen's configuration) could not be loaded: the bank's error code. */
class AccountError(val isExternal: Boolean, val errorCode: Int)

/** The bank's labels for the rows' controls, from the preferences configuration. */
class AccountsSummary(val hideLabel: String, val favoriteLabel: String)
