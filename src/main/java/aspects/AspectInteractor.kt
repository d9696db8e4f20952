package aspects

import android.content.Context
import accounts.AccountsObserver
import com.banking.bankinglibrary.R
import com.banking.core.models.response.ActionModel
import com.banking.core.models.response.AspectsResponseModel
import com.banking.home.ui.HomePageToolbar
import header.HeaderModel
import state.StateListener

/**
 * States the home page's header from the aspects shown: its title, and the account preferences
 * action while the accounts widget is on.
 */
class AspectInteractor(private val context: Context) : StateListener {
    private var observer: AccountsObserver? = null

    fun register(observer: AccountsObserver) {
        this.observer = observer
    }

    override fun onAspectsShown(aspects: AspectsResponseModel) {
        val actions = if (aspects.aspects["accountsWidget"] == true) listOf(ActionModel(
            HomePageToolbar.ToolbarItem.PREFERENCES.actionId,
            context.getString(com.banking.settings.R.string.account_preferences_activity_title))) else emptyList()
        observer?.onHeaderStated(HeaderModel(context.getString(R.string.home_page_title), actions))
    }
}
