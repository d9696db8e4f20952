package presenters

import models.AccountPreference

/** What the preferences screen asks of its presenter: load the lists, edit mode, save changes. */
interface AccountPreferencesPresenter {
    fun load()

    fun onEditClicked()

    /** The internal list in the order the user gave it. */
    fun onPreferencesUpdated(preferences: List<AccountPreference>)

    fun onPreferenceUpdated(preference: AccountPreference)

    fun onExternalPreferenceUpdated(preference: AccountPreference)

    fun release()
}
