/*
 * Builds the check deposit screen as a two-tab pager: Deposit at index 0 and History at index 1,
 * plus a title bar for choosing the TIN account that deposits use. Picking an account in the
 * bottom sheet writes the selection into the session, updates the bar and reloads the deposit tab.
 * A finished deposit comes back through DepositCallback.onDepositRefreshed and refreshes the
 * history tab. Tab fragments are looked up in the fragment manager and registered under the tab
 * ids before use, so restored and newly created fragments are handled the same way.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.session.SessionManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.CheckHistoryFragment;
import com.banking.bankinglibrary.activities.fragment.CheckDepositFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChoiceBottomSheetDialogFragment;
import com.banking.bankinglibrary.adapters.TabPagerAdapter;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.components.TinTitleBarComponent;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.controller.IfsFragmentController;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * Top level activity used for Check Deposit in viewpager mode with 2 pages: Deposit and History
 */
public class DepositCheckActivity extends IFSActivityController implements CheckDepositFragment.DepositCallback {

    /**
     * Created in onCreate; updateTinTitleBar uses it, so it must exist before the first onResume.
     */
    public TinTitleBarComponent tinTitleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No fragment container ids are passed because the pager adapter supplies the tab
        // fragments.
        setupLayout(R.layout.rdc_depositcheck_activity, null);

        // The Up arrow is shown only when the screen was not opened from the bottom navigation
        // menu; the missing extra counts as false.
        visible = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        boolean showNavButton = visible ? false : true;
        actionBarWrapper.setHomeAsUpEnabled(showNavButton);

        ViewPager viewPager = (ViewPager) findViewById(R.id.check_deposit_view_pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.common_tab_layout);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setBackgroundColor(BrandingColors.getPrimaryColor());
        tabLayout.setSelectedTabIndicatorColor(BrandingColors.getSecondaryColor());
        // Unselected tab text uses a color that contrasts with the primary background, and the
        // selected tab uses the secondary brand color to match the indicator.
        tabLayout.setTabTextColors(Utils.getContrastingColor(BrandingColors.getPrimaryColor()), BrandingColors.getSecondaryColor());

        configureToolbarScrollFlags();

        final TabPagerAdapter pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());

        // The RDC error extra is passed on to the deposit tab; if the intent has no such extra,
        // the value is null.
        final Bundle args = new Bundle();
        args.putString("KEY_RDC_ERROR", getIntent().getStringExtra("KEY_RDC_ERROR"));
        pagerAdapter.addTab(CheckDepositFragment.class, Utils.getStringResource(R.string.RDC_tab_title_deposit), R.id.deposit_fragment_id, args);

        // The history tab gets no arguments, and its tab id is the one used when it is registered
        // later.
        pagerAdapter.addTab(CheckHistoryFragment.class, Utils.getStringResource(R.string.RDC_tab_title_history), R.id.checkhistory_fragment_id, null);

        viewPager.setAdapter(pagerAdapter);
        // The tab strip takes its tabs from the adapter's titles, so the adapter must be set on
        // the pager first.
        tabLayout.setupWithViewPager(viewPager);

        tinTitleBar = new TinTitleBarComponent(findViewById(R.id.check_deposit_tin_title_bar_layout));
        // The bar is configured with false and a click handler that opens the TIN choice sheet.
        tinTitleBar.configure(false, this::onTinBarClicked);

        // Reattach fragments restored from saved state
        if (savedInstanceState != null) {
            reattachFragments();
        }
    }

    private void onTinBarClicked(View view) {
        showTinChoiceDialog();
    }

    /**
     * After recreation the fragment manager holds the restored tab fragments, and each one is
     * registered again under its tab id so the controller can reach it. Fragments of any other
     * type are ignored.
     */
    public void reattachFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof CheckDepositFragment) {
                registerFragment((IfsFragmentController) fragment, R.id.deposit_fragment_id);
            } else if (fragment instanceof CheckHistoryFragment) {
                registerFragment((IfsFragmentController) fragment, R.id.checkhistory_fragment_id);
            }
        }
    }

    /**
     * Registers any existing deposit fragment and asks it to reload accounts after the TIN
     * selection changes. If that fragment does not exist yet, nothing happens.
     */
    public void refreshDepositFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof CheckDepositFragment) {
                registerFragment((IfsFragmentController) fragment, R.id.deposit_fragment_id);
                ((CheckDepositFragment) fragment).reloadAccounts();
            }
        }
    }

    /**
     * Called by the deposit fragment after a deposit; any existing history fragment is registered
     * and refreshed, and the call does nothing when the history tab has not been created.
     */
    @Override
    public void onDepositRefreshed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof CheckHistoryFragment) {
                registerFragment((IfsFragmentController) fragment, R.id.checkhistory_fragment_id);
                ((CheckHistoryFragment) fragment).refreshHistory();
            }
        }
    }

    public final void showTinChoiceDialog() {
        SessionManager session = SessionManager.getInstance();
        TINAccountsDataContainer accounts = session.getTinAccounts();

        List<TINAccount> activeAccounts = accounts.getActiveTINAccounts();
        // With no active TIN accounts, no sheet is shown. Otherwise the sheet opens on the account
        // currently selected for RDC and passes the user's choice to selectTinAccount.
        if (!activeAccounts.isEmpty()) {
            TinChoiceBottomSheetDialogFragment.newInstance(activeAccounts,
                    accounts.getSelectedTINAccountForRDC(),
                    account -> selectTinAccount(account))
                    .show(getSupportFragmentManager(), "TIN_CHOICE_DIALOG");
        }
    }

    /**
     * The order matters: the session selection is stored first, so both the title bar and the
     * reloaded deposit fragment read the new account.
     */
    public final void selectTinAccount(final TINAccount newTinAcount) {
        SessionManager.getInstance().getTinAccounts().setSelectedTINAccount(newTinAcount);
        updateTinTitleBar();
        refreshDepositFragment();
    }

    /**
     * The bar changes only in multi-account mode and only when the session holds TIN accounts;
     * otherwise it keeps its current content.
     */
    public final void updateTinTitleBar() {
        SessionManager session = SessionManager.getInstance();
        if (session.isMultiAccountMode()) {
            TINAccountsDataContainer tinAccounts = session.getTinAccounts();
            if (tinAccounts != null) {
                tinTitleBar.showSelectedAccount(tinAccounts.getSelectedTINAccountIndexed());
            }
        }
    }

    @Override
    public StaticNavigationItem getDefaultNavigationItem() {

        StaticNavigationItem defaultItem = null;

        // Multi-account sessions map this screen to the BMA RDC navigation item, and other
        // sessions to the plain RDC item.
        if (SessionManager.getInstance().isMultiAccountMode()) {
            defaultItem = StaticNavigationItem.BMA_RDC;
        } else {
            defaultItem = StaticNavigationItem.RDC;
        }

        return defaultItem;
    }

    @Override
    public boolean isFragmentStateEnabled() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume keeps the bar in step with a selection that changed while the
        // screen was in the background.
        updateTinTitleBar();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
