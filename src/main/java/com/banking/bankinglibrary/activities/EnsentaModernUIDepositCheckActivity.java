/*
 * Builds the modern-UI check deposit screen: a two-tab pager with the deposit form and the deposit
 * history, colored from the light branding theme, plus a bar for choosing the TIN account that
 * deposits use. Choosing an account writes the selection into the session, updates the bar and
 * reloads the deposit tab. A finished deposit reported through DepositCallback refreshes the
 * history tab. The tabs must exist before styleTabs replaces their views with themed labels, and
 * the toolbar is recolored every time the options menu is built.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.session.SessionManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.CheckDepositFragment;
import com.banking.bankinglibrary.activities.fragment.CheckHistoryFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChoiceBottomSheetDialogFragment;
import com.banking.bankinglibrary.adapters.TabPagerAdapter;
import com.banking.bankinglibrary.branding.BrandingTheme;
import com.banking.bankinglibrary.branding.MUIBrandingManager;
import com.banking.bankinglibrary.components.TinTitleBarComponent;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.controller.IfsFragmentController;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import android.widget.TextView;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class EnsentaModernUIDepositCheckActivity extends IFSActivityController implements CheckDepositFragment.DepositCallback {

    /**
     * Created in onCreate; updateTinTitleBar uses it, so it must exist before the first onResume.
     */
    public TinTitleBarComponent tinTitleBar;

    /**
     * The light theme is read once when the activity object is created, and the window, tabs,
     * labels and toolbar all take their colors and font from it.
     */
    public BrandingTheme brandingTheme = MUIBrandingManager.INSTANCE.getBranding(MUIBrandingManager.PreferredTheme.LIGHT);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupLayout(R.layout.rdc_depositcheck_activity, null);

        // The Up arrow is shown only when the screen was not opened from the bottom navigation
        // menu; the missing extra counts as false.
        visible = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        boolean showNavButton = visible ? false : true;
        actionBarWrapper.setHomeAsUpEnabled(showNavButton);

        View decorView = getWindow().getDecorView();
        // The window background uses the theme's primary background color, so areas the pager does
        // not cover match the tab strip.
        decorView.setBackgroundColor(brandingTheme.getBackgroundColors().getPrimary());

        ViewPager viewPager = (ViewPager) findViewById(R.id.check_deposit_view_pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.common_tab_layout);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setBackgroundColor(brandingTheme.getBackgroundColors().getPrimary());
        tabLayout.setSelectedTabIndicatorColor(brandingTheme.getToolbar().getBackgroundColor());
        // Unselected tab text takes the secondary text color and the selected tab takes the
        // toolbar background color, which is also the indicator color. styleTabs keeps the same
        // pairing for its custom labels.
        tabLayout.setTabTextColors(brandingTheme.getTextColors().getSecondary(), brandingTheme.getToolbar().getBackgroundColor());

        configureToolbarScrollFlags();
        final TabPagerAdapter pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());

        // The RDC error extra is passed on to the deposit tab; if the intent has no such extra,
        // the value is null.
        final Bundle args = new Bundle();
        args.putString("KEY_RDC_ERROR", getIntent().getStringExtra("KEY_RDC_ERROR"));
        pagerAdapter.addTab(CheckDepositFragment.class, Utils.getStringResource(R.string.RDC_tab_title_deposit), R.id.deposit_fragment_id, args);
        pagerAdapter.addTab(CheckHistoryFragment.class, Utils.getStringResource(R.string.RDC_tab_title_history), R.id.checkhistory_fragment_id, null);
        viewPager.setAdapter(pagerAdapter);

        // This creates the tab entries from the adapter, so it must run after setAdapter and
        // before styleTabs, which otherwise would find no tabs.
        tabLayout.setupWithViewPager(viewPager);

        styleTabs(tabLayout);

        if (getIntent().getBooleanExtra("KEY_SHOW_HISTORY", false)) {
            // ViewPager clamps an index past the end to its last page, so with two tabs this opens
            // the History tab.
            viewPager.setCurrentItem(2);
        }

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

    @Override
    public boolean isFragmentStateEnabled() {
        return true;
    }

    /**
     * Registers any existing deposit fragment and asks it to reload accounts after the TIN
     * selection changes; if that fragment does not exist yet, nothing happens.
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

    @Override
    public StaticNavigationItem getDefaultNavigationItem() {


        // Multi-account sessions map this screen to the BMA RDC navigation item, and other
        // sessions to the plain RDC item.
        if (SessionManager.getInstance().isMultiAccountMode()) {
            return (StaticNavigationItem.BMA_RDC);
        } else {
            return (StaticNavigationItem.RDC);
        }

    }

    public final void showTinChoiceDialog() {
        SessionManager session = SessionManager.getInstance();
        TINAccountsDataContainer accounts = session.getTinAccounts();

        List<TINAccount> activeAccounts = accounts.getActiveTINAccounts();
        // With no active TIN accounts, no sheet is shown. Otherwise the sheet opens on the account
        // currently selected for RDC and passes the choice to selectTinAccount.
        if (!activeAccounts.isEmpty()) {
            TinChoiceBottomSheetDialogFragment.newInstance(activeAccounts,
                    accounts.getSelectedTINAccountForRDC(),
                    account -> selectTinAccount(account))
                    .show(getSupportFragmentManager(), "TIN_CHOICE_DIALOG");
        }
    }

    /**
     * The session selection is stored first, so both the title bar and the reloaded deposit
     * fragment read the new account.
     */
    public final void selectTinAccount(final TINAccount newTinAcount) {
        SessionManager.getInstance().getTinAccounts().setSelectedTINAccount(newTinAcount);
        updateTinTitleBar();
        refreshDepositFragment();
    }

    /**
     * The bar changes only in multi-account mode and only when the session holds TIN accounts.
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
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        // The menu comes from the wrapper's menu resource; the branding colors are applied after
        // inflation so the icons exist when they are tinted.
        getMenuInflater().inflate(actionBarWrapper.getMenuRes(), menu);

        actionBarWrapper.setMenuIconColor(brandingTheme.getToolbar().getColor());

        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        // The toolbar background and title are set again each time the menu is built, so the theme
        // colors are reapplied whenever the menu is rebuilt.
        toolbar.setBackgroundColor(brandingTheme.getToolbar().getBackgroundColor());
        toolbar.setTitleTextColor(brandingTheme.getToolbar().getColor());

        return true;
    }

    public final void styleTabs(TabLayout tabLayout) {

        // Each tab's text is replaced by a centered TextView that uses the theme's body font and
        // the unselected color; a tab that returns null is skipped.
        for(int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            if(tab != null) {
                TextView textView = new TextView(this);

                textView.setText(tab.getText());
                textView.setTypeface(((BrandingTheme) brandingTheme).getBodyFont().getTypeface(500));
                textView.setTextColor(brandingTheme.getTextColors().getSecondary());
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                tab.setCustomView(textView);
            }
        }

         // The custom labels all start in the unselected color, so the tab that is already
         // selected is recolored here; the listener only reacts to later changes.
         int selectedTabPosition = tabLayout.getSelectedTabPosition();

        if (selectedTabPosition != TabLayout.Tab.INVALID_POSITION) {
            TabLayout.Tab selectedTab = tabLayout.getTabAt(selectedTabPosition);
            setTabTextColor(selectedTab, ((BrandingTheme) brandingTheme).getToolbar().getBackgroundColor());
        }

        // Selection switches a label to the toolbar background color, and unselection switches it
        // back to the secondary text color. Reselection changes nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabTextColor(tab, ((BrandingTheme) brandingTheme).getToolbar().getBackgroundColor());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabTextColor(tab, brandingTheme.getTextColors().getSecondary());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public final void setTabTextColor(TabLayout.Tab tab, int color) {
        // Tabs without a custom view are skipped. The cast assumes the custom view is the TextView
        // that styleTabs set.
        if (tab != null && tab.getCustomView() != null) {
            ((TextView) tab.getCustomView()).setTextColor(color);
        }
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
