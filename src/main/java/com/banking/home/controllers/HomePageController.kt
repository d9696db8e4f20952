/*
 * Builds the home page's views in code, then fills them from LiveData that outside objects hand in
 * through the public setters. onCreate creates the toolbar, a loading spinner and two account
 * sections before HomePageSetup.setUpHomePage runs, so observers that fire later can write to
 * them. The homePageStateManager setter observes header, error and aspects; an aspects value with
 * accountsWidget on installs the accounts state and asks accountsInteractor for accounts.
 * setAccountsStateManager routes each accounts LiveData through a small Function1 wrapper to one
 * update method. Card taps open AccountDetailActivity, while headings, preferences links and the
 * PREFERENCES toolbar item open AccountPreferencesController.
 */
package com.banking.home.controllers

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.banking.accounts.controllers.AccountsStateInstaller
import com.banking.accounts.controllers.AccountsStateManager
import com.banking.accounts.models.AccountCardModel
import com.banking.accounts.models.AccountsViewModel
import com.banking.accounts.models.ActionUtilityModel
import com.banking.accounts.models.IconTitleIconModel
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.AccountDetailActivity
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.ActionModel
import com.banking.core.models.response.ErrorResponse
import com.banking.home.ui.HomePageToolbar
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController
import app.session.SessionManager
import aspects.AspectInteractor
import interactor.HomePageInteractor
import interactors.AccountsInteractorImpl

/**
 * The home page of an Epoxy session: its toolbar as the bank's aspects state it and, while the
 * accounts widget aspect is on, the user's own accounts and the linked external ones from the
 * bank. A card opens that account's history on the accounts screen. Like every signed-in screen,
 * it sits in the app's frame with the bottom navigation, on the accounts item.
 */
class HomePageController : IFSActivityController() {
    /**
     * Starts the first load in onCreate; it stays null until set from outside, and while null
     * nothing is loaded.
     */
    var interactor: HomePageInteractor? = null
    /**
     * Told of every non-null aspects value before the accounts widget is checked.
     */
    var aspectInteractor: AspectInteractor? = null
    /**
     * Each assignment adds new observers tied to this activity's lifecycle, and those of a manager
     * set earlier stay until the activity is destroyed, so assigning twice doubles the updates.
     */
    var homePageStateManager: HomePageStateManager? = null
        set(value) {
            field = value
            // A null header is skipped; toolbar actions come back as ActionModel and are matched
            // to ToolbarItem in onToolbarItemSelected(ActionModel).
            value?.getHeaderLiveData()?.observe(this) { header ->
                header?.let { toolbar.show(it, HomePageControllerOnToolbarActionSelected(this)) }
            }
            // Any error value replaces the toolbar with the fixed home title, whatever the error
            // holds.
            value?.getErrorLiveData()?.observe(this) {
                toolbar.showError(getString(R.string.home_page_title), HomePageControllerOnToolbarItemSelected(this))
            }
            // The key is compared to true, so a missing key and false behave alike:
            // {"accountsWidget": true} installs the state and loads accounts, {} only notifies
            // aspectInteractor. Each such value installs and loads again.
            value?.getAspectsLiveData()?.observe(this) { aspects ->
                aspects ?: return@observe
                aspectInteractor?.onAspectsShown(aspects)
                if (aspects.aspects["accountsWidget"] == true) {
                    AccountsStateInstaller.install(this)
                    accountsInteractor?.loadAccounts()
                }
            }
        }
    /**
     * Set by setAccountsInteractor; while null, loadAccounts is skipped even when the widget
     * aspect is on.
     */
    private var accountsInteractor: AccountsInteractorImpl? = null
    private lateinit var toolbar: HomePageToolbar
    private lateinit var loading: ProgressBar
    private lateinit var internalAccounts: LinearLayout
    private lateinit var externalAccounts: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bar = Toolbar(this)
        toolbar = HomePageToolbar(bar)
        // Hidden until the loading state delivers true.
        loading = ProgressBar(this).apply { visibility = View.GONE }
        internalAccounts = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        externalAccounts = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // Order on screen: spinner, own accounts, linked accounts.
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(loading, WRAP_CONTENT, WRAP_CONTENT)
            addView(internalAccounts, MATCH_PARENT, WRAP_CONTENT)
            addView(externalAccounts, MATCH_PARENT, WRAP_CONTENT)
        }
        setupContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar, MATCH_PARENT, WRAP_CONTENT)
            // A ScrollView takes a single direct child, so the three parts share the content
            // layout.
            addView(ScrollView(context).apply { addView(content) }, MATCH_PARENT, MATCH_PARENT)
        }, false)
        // Runs after every lateinit view is assigned, because observers registered from here write
        // to them.
        HomePageSetup.setUpHomePage(this)
        // Only a fresh start loads; after recreation this call is skipped.
        if (savedInstanceState == null) interactor?.load()
        initSessionTracker()
    }

    /** The accounts item, as on the accounts screen this page stands for. */
    override fun getDefaultNavigationItem(): StaticNavigationItem =
        if (SessionManager.getInstance().isMultiAccountMode) StaticNavigationItem.BMA_ACCOUNTS else StaticNavigationItem.ACCOUNTS

    fun setAccountsInteractor(accountsInteractor: AccountsInteractorImpl) {
        this.accountsInteractor = accountsInteractor
    }

    /**
     * Calling this more than once registers a second observer on each LiveData, so every update
     * runs twice.
     */
    fun setAccountsStateManager(stateManager: AccountsStateManager) {
        stateManager.getLoadingState().observe(this, FunctionObserver(HomePageControllerUpdateInternalAccountsLoading(this)))
        stateManager.resetExternalAccountsView.observe(this, FunctionObserver(HomePageControllerResetExternalAccountsView(this)))
        stateManager.getCurrentAccountsViewModelLiveData().observe(this, FunctionObserver(HomePageControllerShowInternalAccounts(this)))
        stateManager.getCurrentAccountsMessage().observe(this, FunctionObserver(HomePageControllerShowInternalAccountsMessage(this)))
        stateManager.getCurrentAccountsErrorResponse().observe(this, FunctionObserver(HomePageControllerShowInternalAccountsError(this)))
        stateManager.getExternalAccounts().observe(this, FunctionObserver(HomePageControllerShowExternalAccounts(this)))
        stateManager.getExternalAccountsMessage().observe(this, FunctionObserver(HomePageControllerShowExternalAccountsMessage(this)))
        stateManager.getExternalAccountsErrorResponse().observe(this, FunctionObserver(HomePageControllerShowExternalAccountsError(this)))
        stateManager.getCurrentAccountsRegDDText().observe(this, FunctionObserver(HomePageControllerShowRegdd(this)))
        stateManager.getCurrentAccountsWidgetUtility().observe(this, FunctionObserver(HomePageControllerShowAccountsWidgetUtility(this)))
        stateManager.getFavAccountsErrorMsg().observe(this, FunctionObserver(HomePageControllerShowFavAccountsErrorMsg(this)))
        stateManager.favAccountsFavIconIndex.observe(this, FunctionObserver(HomePageControllerUpdateFavAccountsFavIcon(this)))
        stateManager.otherAccountsFavIconIndex.observe(this, FunctionObserver(HomePageControllerUpdateOtherAccountsFavIcon(this)))
        stateManager.getUpdateInternalAccountsView().observe(this, FunctionObserver(HomePageControllerUpdateInternalAccountsView(this)))
    }

    fun updateInternalAccountsLoading(loading: Boolean?) {
        // Null counts as not loading.
        this.loading.visibility = if (loading == true) View.VISIBLE else View.GONE
    }

    fun updateInternalAccountsView(visible: Boolean) {
        internalAccounts.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun resetExternalAccountsView(reset: Boolean) {
        // False leaves the linked accounts as they are.
        if (reset) externalAccounts.removeAllViews()
    }

    fun showInternalAccounts(accounts: AccountsViewModel?) {
        // A null model is ignored, and the section keeps what it shows.
        accounts ?: return
        // showSection clears the section first, so each delivery replaces the last one instead of
        // adding to it.
        showSection(internalAccounts, getString(R.string.navigation_accounts), accounts.cards,
            HomePageControllerOnInternalAccountCardSelected(this), HomePageControllerOnInternalActionLinkSelected(this),
            HomePageControllerOnInternalFavoriteIconSelected(this))
    }

    /**
     * The message replaces the whole section, cards included.
     */
    fun showInternalAccountsMessage(accounts: AccountsViewModel) = showText(internalAccounts, accounts.message)

    fun showInternalAccountsError(error: ErrorResponse?) {
        // A null error leaves the section unchanged.
        error?.let { showText(internalAccounts, it.message) }
    }

    fun showExternalAccounts(model: AccountsResponseModel) {
        // The response is turned into an AccountsViewModel here, and its cards open the same
        // detail screen as own accounts.
        showSection(externalAccounts, getString(R.string.home_linked_accounts), AccountsViewModel(model).cards,
            HomePageControllerOnExternalAccountCardSelected(this), HomePageControllerOnExternalActionLinkSelected(this),
            HomePageControllerOnExternalFavoriteIconSelected(this))
    }

    fun showExternalAccountsMessage(accounts: AccountsViewModel) = showText(externalAccounts, accounts.message)

    fun showExternalAccountsError(error: ErrorResponse?) {
        error?.let { showText(externalAccounts, it.message) }
    }

    fun showRegdd(accounts: AccountsViewModel?) {
        // Appended without clearing, so the text sits under the current cards; each delivery adds
        // another line until showSection or showText wipes it.
        accounts?.message?.let { internalAccounts.addView(TextView(this).apply { text = it }) }
    }

    fun showAccountsWidgetUtility(accounts: AccountsViewModel?) {
        accounts ?: return
        val open = HomePageControllerOnAccountWidgetUtilityCardSelected(this)
        // Each favourite becomes a text row appended to the own-accounts section; a null id or
        // name is sent as an empty string.
        accounts.favorites.forEach { card ->
            internalAccounts.addView(TextView(this).apply {
                text = card.name
                setOnClickListener { open(ActionModel(card.id.orEmpty(), card.name.orEmpty())) }
            })
        }
    }

    fun showFavAccountsErrorMsg(model: AccountsResponseModel) {
        // Adds the no-account text only when there are no favourites; repeated deliveries add it
        // again.
        if (model.favorites.isEmpty()) internalAccounts.addView(TextView(this).apply { setText(R.string.no_account) })
    }

    fun updateFavAccountsFavIcon(index: Int) {
        // The index counts every child, heading included: after showSection, 0 is the heading and
        // 1 the first card. An index out of range yields null and nothing changes.
        internalAccounts.getChildAt(index)?.isSelected = true
    }

    fun updateOtherAccountsFavIcon(index: Int) {
        // Also indexes the own-accounts section, but clears the selection instead of setting it.
        internalAccounts.getChildAt(index)?.isSelected = false
    }

    fun onToolbarItemSelected(item: HomePageToolbar.ToolbarItem) {
        // Every other item is ignored.
        if (item == HomePageToolbar.ToolbarItem.PREFERENCES) {
            startActivity(Intent(this, AccountPreferencesController::class.java))
        }
    }

    fun onToolbarItemSelected(action: ActionModel) {
        // The first item whose actionId equals the action's id wins; an unknown id does nothing.
        HomePageToolbar.ToolbarItem.entries.firstOrNull { it.actionId == action.id }?.let { onToolbarItemSelected(it) }
    }

    fun onAccountWidgetUtilityCardSelected(action: ActionModel) {
        // Rebuilt as a card with a null third value, so the tap takes the same path as a card row.
        onAccountCardSelected(AccountCardModel(action.id, action.title, null))
    }

    fun onAccountCardSelected(card: AccountCardModel?) {
        // A null card opens nothing.
        card ?: return
        startActivity(Intent(this, AccountDetailActivity::class.java)
            .putExtra("SHOW_LOADING_DIALOG", true).putExtra(AccountDetailActivity.ACCOUNT_ID, card.id))
    }

    fun onActionLinkSelected(link: ActionUtilityModel) {
        // The link itself is ignored; every link opens the preferences.
        onToolbarItemSelected(HomePageToolbar.ToolbarItem.PREFERENCES)
    }

    fun onFavoriteIconSelected(heading: IconTitleIconModel) {
        // The heading is ignored; both sections' headings open the preferences.
        onToolbarItemSelected(HomePageToolbar.ToolbarItem.PREFERENCES)
    }

    private fun showText(section: LinearLayout, text: String?) {
        // Clears everything first, so the section then holds only this text; a null text shows an
        // empty row.
        section.removeAllViews()
        section.addView(TextView(this).apply { this.text = text })
    }

    /** A heading (tapping it opens the preferences, where favourites are set), the cards and the preferences link. */
    private fun showSection(
        section: LinearLayout, title: String, cards: List<AccountCardModel>, onCard: (AccountCardModel?) -> Unit,
        onLink: (ActionUtilityModel) -> Unit, onHeading: (IconTitleIconModel) -> Unit,
    ) {
        section.removeAllViews()
        val heading = IconTitleIconModel(title)
        section.addView(TextView(this).apply { text = "★ ${heading.title} ★"; setOnClickListener { onHeading(heading) } })
        // An empty list leaves only the heading and the preferences link.
        cards.forEach { card ->
            val open = View.OnClickListener { onCard(card) }
            section.addView(LinearLayout(this).apply {
                // Weight 1 on a zero width lets the name take the spare width and pushes the
                // balance to the row's end.
                addView(TextView(context).apply { text = card.name; setOnClickListener(open) }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
                addView(TextView(context).apply { text = card.balance; setOnClickListener(open) })
                // The row and both texts share one listener, so a tap anywhere on the row opens
                // the same card.
                setOnClickListener(open)
            }, MATCH_PARENT, WRAP_CONTENT)
        }
        // The link's title comes from the settings module's resources, not this one's.
        val link = ActionUtilityModel(getString(com.banking.settings.R.string.account_preferences_activity_title))
        section.addView(TextView(this).apply { text = link.title; setOnClickListener { onLink(link) } })
    }
}
