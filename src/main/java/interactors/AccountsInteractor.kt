package interactors

/** Loads the accounts the home page's accounts widget shows. */
interface AccountsInteractor {
    fun loadAccounts()
}
