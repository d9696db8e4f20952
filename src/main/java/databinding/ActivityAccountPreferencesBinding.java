/*
 * Inflates the account preferences screen and holds typed references to its views. Each view is
 * found by id in the inflated tree once, in the constructor, and the toolbar is wrapped in its own
 * nested binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.ui.VerticalIconTitleDescriptionView;
import com.banking.settings.accountpreferences.views.AccountPreferencesHeaderView;
import com.banking.settings.accountpreferences.views.AccountPreferencesView;
import com.banking.settings.accountpreferences.views.AccountsLoadingView;

/**
 * View binding of res/layout/activity_account_preferences.xml, written by hand as the binding
 * generator would write it, with only the members the app uses.
 */
public final class ActivityAccountPreferencesBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SettingsToolbarLayoutBinding toolbarLayout;
    @NonNull
    public final AccountPreferencesHeaderView headerView;
    /**
     * Two instances of the same list view class, one per list; each holds its own data and
     * listener.
     */
    @NonNull
    public final AccountPreferencesView internalAccountsView;
    @NonNull
    public final AccountPreferencesView externalAccountsView;
    @NonNull
    public final AccountsLoadingView internalAccountsLoadingView;
    @NonNull
    public final AccountsLoadingView externalAccountsLoadingView;
    @NonNull
    public final AccountsLoadingView secondaryLoadingView;
    @NonNull
    public final VerticalIconTitleDescriptionView internalAccountError;
    @NonNull
    public final VerticalIconTitleDescriptionView externalAccountError;
    @NonNull
    public final VerticalIconTitleDescriptionView acpConfigError;
    @NonNull
    public final TextView internalAccountTxt;
    @NonNull
    public final TextView externalAccountTxt;

    /**
     * Each field's type must match the view with that id in the layout: findViewById's generic
     * result is cast on assignment, and a mismatch throws ClassCastException.
     */
    private ActivityAccountPreferencesBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // The toolbar is bound through SettingsToolbarLayoutBinding, which casts it to Toolbar and
        // finds the title and edit button inside it.
        toolbarLayout = SettingsToolbarLayoutBinding.bind(rootView.findViewById(R.id.toolbar_layout));
        headerView = rootView.findViewById(R.id.header_view);
        internalAccountsView = rootView.findViewById(R.id.internal_accounts_view);
        externalAccountsView = rootView.findViewById(R.id.external_accounts_view);
        internalAccountsLoadingView = rootView.findViewById(R.id.internal_accounts_loading_view);
        externalAccountsLoadingView = rootView.findViewById(R.id.external_accounts_loading_view);
        secondaryLoadingView = rootView.findViewById(R.id.secondary_loading_view);
        internalAccountError = rootView.findViewById(R.id.internal_account_error);
        externalAccountError = rootView.findViewById(R.id.external_account_error);
        acpConfigError = rootView.findViewById(R.id.acp_config_error);
        internalAccountTxt = rootView.findViewById(R.id.internal_account_txt);
        externalAccountTxt = rootView.findViewById(R.id.external_account_txt);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAccountPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout attributes from the XML are not applied
        // until it is added somewhere; the root element must be a LinearLayout for the cast.
        return new ActivityAccountPreferencesBinding(
                (LinearLayout) inflater.inflate(R.layout.activity_account_preferences, null, false));
    }
}
