/*
 * Hosts the accounts list together with the chosen account's transaction history, additional
 * details or broker browser page, either side by side or stacked. The layout picked at inflation
 * decides single or dual pane. getFragmentContainerId then sends the list fragment to the prime
 * frame and every other fragment to the detail frame, which in single pane is the same view. All
 * fragment changes go through dualPaneManager, and fragments are found again by the strings from
 * getFragmentTag, so those strings must match the ones in the getXxxFragment lookups. Attached
 * fragments call back into onAccountSelected, onAccountsChanged and onAdditionalDetailsRequested,
 * which choose what the detail frame shows.
 */
package com.banking.bankinglibrary.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.AccountDetailFragment;
import com.banking.bankinglibrary.activities.fragment.AdditionalAccountDetailsFragment;
import com.banking.bankinglibrary.activities.fragment.ContextHolder;
import com.banking.bankinglibrary.activities.fragment.TransactionHistoryFragment;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.DualPaneFragmentManager;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.AccountUtils;
import com.banking.bankinglibrary.utils.ScreenAnalytics;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

import events.AccountItemReselectedEvent;
import app.session.SessionManager;
import tracking.AnalyticsTracker;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows the user's accounts together with the selected account's history,
 * additional details or broker page, in a single- or dual-pane layout.
 */
public class AccountDetailActivity
        extends AccountDetailBaseActivity
        implements DualPaneFragmentManager.DualPaneListener,
        AccountDetailFragment.AccountListener, TransactionHistoryFragment.OnAccountSelectedListener {

    /** Extra: the id of the account whose content the screen opens on (a home page card's). */
    public static final String ACCOUNT_ID = "ACCOUNT_ID";

    /**
     * Does every show, remove and find of fragments for this screen and saves its own state under
     * DualPaneStateKey; it is created in onCreate, so it is null before that.
     */
    public DualPaneFragmentManager dualPaneManager;
    /**
     * Account whose content was last chosen; it is saved and restored under CurrentAccountKey and
     * shown again on resume in dual pane.
     */
    public Account currentAccount;
    /**
     * True when the inflated layout contains a single_pane view; it is set in onCreate before any
     * fragment is shown.
     */
    public boolean singlePane;

    /**
     * Container for the history, details and browser fragments; in single pane it is the same view
     * as primeFrame, so those fragments cover the list.
     */
    public View detailFrame;
    public View primeFrame;
    /**
     * This flag is not saved in the bundle, so a recreated activity tracks the screen again.
     */
    public boolean screenTracked = false;

    /**
     * Routes every fragment attach to onFragmentAttached.
     */
    public final FragmentOnAttachListener backStackListener = (fm, fragment) -> this.onFragmentAttached(fm, fragment);

    /**
     * Connects attached fragments back to this activity: the list fragment gets this as its
     * accounts listener and is registered with the prime frame id, and the history fragment gets
     * this as its account listener. Other fragment types are left alone. Because this runs on
     * attach, fragments re-created from saved state are connected as well.
     */
    private void onFragmentAttached(FragmentManager manager, Fragment fragment) {
        if (fragment instanceof AccountDetailFragment) {
            AccountDetailFragment accountDetailFragment = (AccountDetailFragment) fragment;
            accountDetailFragment.setAccountsListener(this);
            registerFragment(accountDetailFragment, R.id.prime_frame);
        } else if (fragment instanceof TransactionHistoryFragment) {
            ((TransactionHistoryFragment) fragment).setAccountListener(this);
        }
    }

    @Override
    public StaticNavigationItem getDefaultNavigationItem() {
        // Multi-account sessions highlight the BMA_ACCOUNTS navigation item; all other sessions
        // highlight ACCOUNTS.
        return SessionManager.getInstance().isMultiAccountMode()
                ? StaticNavigationItem.BMA_ACCOUNTS
                : StaticNavigationItem.ACCOUNTS;
    }

    @Override
    public int getFragmentContainerId(final Fragment fragment, final String tag) {
        return fragment instanceof AccountDetailFragment ? primeFrame.getId() : detailFrame.getId();
    }

    @Override
    public String getFragmentTag(final Fragment fragment) {
        // These tags are the keys that findFragment uses in the getXxxFragment methods; a fragment
        // of any other type gets an empty tag.
        if (fragment instanceof AccountDetailFragment) {
            return "AccountDetailFragment";
        } else if (fragment instanceof TransactionHistoryFragment) {
            return "AccountsHistoryFragment";
        } else if (fragment instanceof AdditionalAccountDetailsFragment) {
            return "AdditionalAccountDetailsFragment";
        } else if (fragment instanceof ContextHolder) {
            // The broker browser (ContextHolder) is tagged SSOBrowserFragment, which matches
            // getSsoBrowserFragment.
            return "SSOBrowserFragment";
        }
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which re-attaches saved fragments, and before
        // showInitialScreen, so fragments shown there are wired through onFragmentAttached.
        getSupportFragmentManager().addFragmentOnAttachListener(backStackListener);
        super.onCreate(savedInstanceState);
        Utils.initKnownFeatures();
        dualPaneManager = new DualPaneFragmentManager(this, getSupportFragmentManager());

        // The manager's state is restored before showInitialScreen runs, because hasSavedState
        // there decides between restoring fragments and building a fresh list.
        if (savedInstanceState != null) {
            currentAccount = savedInstanceState.getParcelable("CurrentAccountKey");

            dualPaneManager.restoreState(savedInstanceState.getBundle("DualPaneStateKey"));
        }

        inflateLayout(R.layout.account_details_activity, new int[0], true);

        // Pane mode comes from the layout resource chosen for the device configuration: only the
        // single pane variant has a single_pane view.
        singlePane = findViewById(R.id.single_pane) != null;

        final View primeView = findViewById(R.id.prime_frame);
        final View secondView = findViewById(R.id.second_frame);

        if (singlePane) {
            primeFrame = primeView;
            detailFrame = primeFrame;
        } else {
            primeFrame = primeView;
            detailFrame = secondView;
        }

        showInitialScreen();

        final Intent intent = this.getIntent();
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            intent.getStringExtra(SearchManager.QUERY);
        }

        actionBarWrapper.setHomeAsUpEnabled(false);

        // Half dimensions are computed from the screen size and orientation only once, when no
        // primary dimension has been set yet.
        if (!Utils.isPrimaryDimensionSet()) {
            Utils.setHalfDimensions(Utils.getScreenWidthPixels(),
                    Utils.getScreenHeightPixels(),
                    getResources().getConfiguration().orientation);
        }

        initSessionTracker();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            // Only pop while more fragments than the base panes are on screen
            int minStackSize = singlePane ? 1 : 2;

            FragmentManager fm = getSupportFragmentManager();
            // For example, in dual pane with list, history and additional details added, 3 > 2, so
            // the top entry is popped at once and the key is consumed. With only list and history,
            // 2 is not greater than 2, so the key goes to super.onKeyDown. The count covers every
            // fragment the manager holds, not back stack entries.
            if (fm.getFragments().size() > minStackSize) {
                fm.popBackStackImmediate();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // An intent with ACCOUNTS_CLICKED returns to the list; in single pane, showAccountDetail
        // removes the history, details and browser fragments.
        if (intent != null && intent.getExtras() != null && intent.getExtras().getBoolean("ACCOUNTS_CLICKED")) {
            showAccountDetail();
        }

        TransactionHistoryFragment fragmentToUpdate = getAccountsHistoryFragment();

        // A search query goes to the history fragment only when one is found and the query is not
        // empty; otherwise it is dropped.
        if (intent != null && Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            if (!TextUtils.isEmpty(query) && fragmentToUpdate != null) {
                fragmentToUpdate.sendSearchQueryDelayed(query);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackState(IfsAppState.ACCOUNT_TNX);
        AnalyticsTracker.trackSection(IfsAppSection.ACCOUNTS);

        // In dual pane the detail frame is filled again for the remembered account on each resume;
        // a single pane screen is not pushed to the account content here.
        if (currentAccount != null && !singlePane) {
            showAccountContent(currentAccount);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The CurrentAccountKey and DualPaneStateKey entries are read back in onCreate.
        outState.putParcelable("CurrentAccountKey", currentAccount);

        outState.putBundle("DualPaneStateKey", dualPaneManager.saveState());

        outState.putBoolean("IS_SINGLE_PANE_KEY", isSinglePane());
    }

    @Override
    public void onStart() {
        // Registration comes before super.onStart and unregistration after super.onStop, so the
        // config cache holds this activity for the whole started period.
        Utils.getConfigCache().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        Utils.getConfigCache().unregister(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        //Track screen only once
        if (hasFocus && !screenTracked) {
            screenTracked = true;
            ScreenAnalytics.INSTANCE.trackScreen(bottomNav);
        }
    }

    @Subscribe
    public void onAccountItemReselected(AccountItemReselectedEvent event) {
        showAccountDetail();
    }

    /**
     * Brings the accounts list forward. In single pane it first removes any additional details,
     * broker browser and history fragments covering the list; in dual pane those stay in the
     * detail frame. A list fragment is created only when none is found, so repeated calls do not
     * stack copies.
     */
    public final void showAccountDetail() {
        if (singlePane) {
            AdditionalAccountDetailsFragment additionalFragment = getAdditionalDetailsFragment();
            if (additionalFragment != null) {
                dualPaneManager.removeFragment(additionalFragment);
            }

            ContextHolder ssoFragment = getSsoBrowserFragment();
            if (ssoFragment != null) {
                dualPaneManager.removeFragment(ssoFragment);
            }

            TransactionHistoryFragment traFragment = getAccountsHistoryFragment();
            if (traFragment != null) {
                dualPaneManager.removeFragment(traFragment);
            }
        }

        AccountDetailFragment fragmentToUpdate = getAccountDetailFragment();
        if (fragmentToUpdate == null) {
            Intent intent = getIntent();
            final Bundle intentExtras = intent.getExtras();

            Fragment onCreateFragment = new AccountDetailFragment();
            Bundle args = new Bundle();

            // The loading dialog shows unless the launch intent carries ACCOUNTS_CLICKED set to
            // true: no extras gives true, ACCOUNTS_CLICKED=true gives false, and ACCOUNTS_CLICKED
            // absent or false gives true.
            args.putBoolean("SHOW_LOADING_DIALOG", intentExtras == null || !intentExtras.getBoolean("ACCOUNTS_CLICKED"));

            onCreateFragment.setArguments(args);
            dualPaneManager.showFragment(onCreateFragment);
        }
    }

    public final AccountDetailFragment getAccountDetailFragment() {

        return (AccountDetailFragment) dualPaneManager.findFragment("AccountDetailFragment");
    }

    public final void showInitialScreen() {
        // After recreation the manager puts back its saved fragments instead of building a new
        // list; on first launch the list is created.
        if (dualPaneManager.hasSavedState()) {
            dualPaneManager.restoreFragments();
        } else {
            showAccountDetail();
        }
    }

    public final void setDetailFrameVisible(boolean visible) {
        // Single pane is excluded because detailFrame is primeFrame there, so hiding it would also
        // hide the list.
        if (!singlePane && detailFrame != null) {
            detailFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onAccountSelected(Account account) {
        // The account is stored before showing it, so onResume and onSaveInstanceState see the new
        // selection.
        this.currentAccount = account;
        showAccountContent(account);
    }

    @Override
    public void onAdditionalDetailsRequested(Account account) {
        showAdditionalAccountDetails(account);
    }

    @Override
    public void updateAccessibilityImportance() {

        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> visibleFragments = fm.getFragments();

        // The last fragment in the manager's list is treated as the one on top. In single pane
        // only that fragment stays in the accessibility tree, and every fragment under it is
        // hidden with its descendants. In dual pane, when additional details are on top, the
        // history fragment beneath them is hidden; otherwise only the top fragment is marked
        // important and the others keep their current setting.
        Fragment topFragment = getSupportFragmentManager().getFragments().get(visibleFragments.size() - 1);

        if (singlePane) {

            for (Fragment fragmentvisible : visibleFragments) {

                View v = fragmentvisible.getView();
                if (v != null) {

                    if (fragmentvisible.equals(topFragment)) {
                        v.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    } else {
                        v.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    }
                }
            }

        } else {
            if (topFragment instanceof AdditionalAccountDetailsFragment) {
                for (Fragment fragmentVisible : visibleFragments) {
                    View v = fragmentVisible.getView();

                    if (v != null) {
                        if (fragmentVisible instanceof TransactionHistoryFragment) {
                            v.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        }
                    }
                }
            } else {
                if (topFragment.getView() != null) {
                    topFragment.getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
            }
        }
    }

    @Override
    public void onAccountsChanged(List<Account> accounts) {
        // With no accounts, the detail frame is hidden in dual pane and nothing is shown.
        if (accounts == null || accounts.isEmpty()) {
            setDetailFrameVisible(false);
        } else {
            // The first account is the default, and any account whose identifier equals the
            // ACCOUNT_ID extra replaces it; the loop has no break, so the last match wins. For
            // example, accounts [A, B] with ACCOUNT_ID equal to B's identifier select B; with no
            // extra, A is selected.
            currentAccount = accounts.get(0);
            // An account chosen on the home page is shown, in either layout.
            String chosen = getIntent().getStringExtra(ACCOUNT_ID);
            for (Account account : accounts) {
                if (chosen != null && chosen.equals(account.getAcctIdentifier())) {
                    currentAccount = account;
                }
            }
            setDetailFrameVisible(true);

            // Dual pane always fills the detail frame; single pane pushes content over the list
            // only when an account id was passed in, otherwise the list stays shown.
            if (!isSinglePane() || chosen != null) {
                showAccountContent(currentAccount);
            }
        }
    }

    /**
     * Shows the transaction history for an account after clearing the broker browser and
     * additional details. An existing history fragment is reused and rebound to the new account
     * rather than recreated, so its arguments keep the values from when it was first made.
     */
    public final void showAccountsHistory(Account account) {
        ContextHolder contextHolder = getSsoBrowserFragment();
        if (contextHolder != null) {
            dualPaneManager.removeFragment(contextHolder);
        }

        AdditionalAccountDetailsFragment detailsFragment = getAdditionalDetailsFragment();
        if (detailsFragment != null) {
            dualPaneManager.removeFragment(detailsFragment);
        }

        TransactionHistoryFragment transactionHistoryFragment = getAccountsHistoryFragment();
        if (transactionHistoryFragment == null) {
            Fragment onCreateFragment = new TransactionHistoryFragment();
            Bundle args = new Bundle();
            args.putParcelable("ACCOUNT_KEY", account);
            args.putBoolean("IS_SINGLE_PANE_KEY", isSinglePane());
            args.putBoolean("IS_ACCOUNT_CLICKED", true);

            onCreateFragment.setArguments(args);
            dualPaneManager.showFragment(onCreateFragment);
        } else {
            transactionHistoryFragment.bindAccount(account);
        }
    }

    public final void showAdditionalAccountDetails(Account account) {
        // A request while details are already shown is ignored, even for a different account.
        if (getAdditionalDetailsFragment() == null) {
            Fragment onCreateFragment = new AdditionalAccountDetailsFragment();
            Bundle args = new Bundle();
            args.putParcelable("ACCOUNT_KEY", account);
            onCreateFragment.setArguments(args);
            dualPaneManager.showFragment(onCreateFragment);
        }
    }

    /**
     * Replaces the detail content with a browser page at the account's broker URL, after removing
     * any additional details and history fragments.
     */
    public final void showSsoBrowser(Account account) {
        AdditionalAccountDetailsFragment detailsFragment = getAdditionalDetailsFragment();
        if (detailsFragment != null) {
            dualPaneManager.removeFragment(detailsFragment);
        }

        TransactionHistoryFragment historyFragment = getAccountsHistoryFragment();
        if (historyFragment != null) {
            dualPaneManager.removeFragment(historyFragment);
        }

        ContextHolder contextHolder = getSsoBrowserFragment();
        if (contextHolder == null) {
            Fragment browserFragment = new ContextHolder();
            Bundle browserArgs = new Bundle();
            browserArgs.putBoolean("IS_EXTERNAL_BROKER_URL", true);
            browserArgs.putBoolean("KEY_SSO_SHOW_CHROME_ALERT", false);
            browserArgs.putString("key_launch_screen", "navigation_screen");
            browserArgs.putString("KEY_SSO_WEBVIEW_TITLE",
                    Utils.getStringResource(com.banking.bankinglibrary.R.string.Account_DetailScreen_Title));
            browserArgs.putString("KEY_SSO_REQUEST_URL", AccountUtils.getBrokerUrl(account));
            browserFragment.setArguments(browserArgs);
            dualPaneManager.showFragment(browserFragment);
        } else {
            // An existing browser is removed and the method is entered again, so the page is
            // rebuilt for this account's broker URL instead of being reused; the second pass
            // relies on findFragment no longer returning the removed fragment.
            dualPaneManager.removeFragment(contextHolder);
            showSsoBrowser(account);
        }
    }

    public final TransactionHistoryFragment getAccountsHistoryFragment() {
        return (TransactionHistoryFragment) dualPaneManager.findFragment("AccountsHistoryFragment");
    }

    public final ContextHolder getSsoBrowserFragment() {
        return (ContextHolder) dualPaneManager.findFragment("SSOBrowserFragment");
    }

    public boolean isSinglePane() {
        return singlePane;
    }

    public final AdditionalAccountDetailsFragment getAdditionalDetailsFragment() {
        return (AdditionalAccountDetailsFragment) dualPaneManager.findFragment("AdditionalAccountDetailsFragment");
    }

    public void showAccountContent(Account account) {
        // External broker accounts open in the browser; every other account, including a null one,
        // goes to the history path.
        if (account != null && AccountUtils.isExternalBrokerAccount(account)) {
            showSsoBrowser(account);
        } else {
            showAccountsHistory(account);
        }
    }


}
