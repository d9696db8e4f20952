/*
 * An abstract base activity for banking screens. It builds a branded toolbar, a bottom navigation
 * bar and a registry of fragments keyed by container id. Bottom nav choices are matched to
 * navigation Items by label and sent through NavigationManager, with separate branches for the
 * accounts and More features; a static selectedNavItemId carries the last choice from one activity
 * to the next. Touch and key input restarts the session timer and is offered to the registered
 * fragments, in registration order, before the framework sees it. A static RefreshHandler points
 * at whichever activity is resumed so that notification changes refresh unread counts, and the
 * logout paths wipe stored data, cookies and web storage before opening the login screen.
 */
package com.banking.bankinglibrary.controller;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.activities.fragment.MessagesFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.aspects.AspectWebView;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.components.ActionBarWrapper;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.datacontainer.ColorContainer;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.NavigationRequest;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.AccessTokenHandler;
import com.banking.bankinglibrary.utils.AppLinkRouter;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.ColorHelper;
import com.banking.bankinglibrary.utils.DeviceSecurity;
import com.banking.bankinglibrary.utils.PreferenceUtils;
import com.banking.bankinglibrary.utils.SessionTimer;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.NavBadgeHelper;
import com.banking.bankinglibrary.utils.MessageOfTheDayManager;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.banking.bankinglibrary.worker.LogoutWorker;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.snackbar.Snackbar;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.CustomProperties;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;
import auth.AuthState;
import callbacks.LifecycleListener;
import app.callbacks.ResultListener;
import app.callbacks.SelectionListener;
import app.callbacks.SimpleListener;
import app.callbacks.ValidityProvider;
import cleanup.AppDataCleaner;
import app.configuration.FiConfigurations;
import navigation.ActivityNavigator;
import app.session.SessionManager;
import app.sso.AccountsDisplayState;
import com.banking.core.commands.ResponseCache;

/**
 * Base activity controller for IFS-specific screens.
 */
public abstract class IFSActivityController extends BaseActivityController implements
        IfsFragmentController.DialogHost, SimpleListener, SelectionListener, View.OnClickListener,
        ResultListener, ValidityProvider {

    /**
     * This static flag is shared by every instance. onStop clears it, while onSuccess and state
     * restore set it again. onResume reads false as a return from the background and calls
     * onReturnFromBackground on each registered fragment.
     */
    public static boolean refreshEnabled = true;

    /**
     * Holds the last bottom nav id chosen, shared across activities so that each new bar is synced
     * to it by updateBottomNav. It starts at 0 and clearFragmentSelection puts it back to 0.
     */
    public static int selectedNavItemId = 0;

    /**
     * This handler is created lazily in the first onResume, so requestRefresh and
     * incrementNewNotificationCount post nothing before that. onResume points it at the resumed
     * activity and onPause detaches it.
     */
    public static RefreshHandler refreshHandler = null;

    /**
     * performLogout clears this cache, so it must be assigned before a logout runs.
     */
    public ResponseCache commandRunner;


    public NavigationRequest navigationHelper;

    public String featureId;
    //Item representing the current navigation feature.
    public Item selectedItem;
    /**
     * In getNotificationBadgeCount, its hasBadge adds one to the total, but only while MCW is
     * enabled.
     */
    public static NavBadgeHelper navHelper = new NavBadgeHelper();

    public FeatureListener featureListener;

    /**
     * A process-wide singleton. Every touch and key event restarts its timer, onPause stops it,
     * and onResume checks it for expiry to set logoutPending.
     */
    public final SessionTimer sessionTracker = SessionTimer.getInstance();


    public boolean visible = false;
    /**
     * Created on the first addLifecycleListener call. Each listener is told once in onDestroy,
     * after which the list is emptied.
     */
    public List<LifecycleListener> lifecycleListeners;
    public Toolbar toolbar;
    public ActionBarWrapper actionBarWrapper;
    /**
     * Set in onResume, either from session timer expiry or from a forced logout, and exposed
     * through isLogoutPending.
     */
    public boolean logoutPending = false;

    /**
     * This is the fragment behind the dialog now shown through showDialog. onCreateDialog and
     * onPrepareDialog delegate to it, and while it is null they create nothing and prepare
     * nothing.
     */
    public IfsFragmentController dialogFragment;

    public BottomNavigationView bottomNav;
    public boolean paused;
    public boolean selectingFromMenu = false;
    /**
     * onSelect sets this and sessionTimeoutType on a timeout; logoutToLogin copies both into the
     * login intent. The type stays -1 until a timeout is recorded.
     */
    public boolean sessionTimedOut = false;
    public int sessionTimeoutType = -1;
    public boolean initialized = false;

    public ActivityNavigator sessionManager;

    /**
     * Maps a container view id to the fragment in it. Being a LinkedHashMap, it iterates in
     * registration order, and that order decides which fragment first gets key events, timeout and
     * logout handling. Entries filled by inflateLayout can be null when no fragment sits in a
     * container.
     */
    public Map<Integer, IfsFragmentController> fragmentsById;

    public LinearLayout contentContainer;

    /**
     * Set to this in onCreate. isItemEnabled uses it to send a synthetic back key through
     * dispatchKeyEvent.
     */
    public Activity hostActivity;

    /**
     * Posts the refresh message to the shared handler; RefreshHandler.handleMessage then does the
     * work on the looper thread if an activity is attached.
     */
    public static void requestRefresh(){
        if(refreshHandler != null){
            refreshHandler.sendEmptyMessage(RefreshHandler.refreshWhat);
        }
    }

    /**
     * Sums badge sources only while logged in and returns 0 otherwise. For example, 3 stored
     * notifications, an MCW badge, an unread message of the day and 2 new features give 3 + 1 + 1
     * + 2 = 7.
     */
    public static int getNotificationBadgeCount() {
        int count = 0;
        if (SessionManager.getInstance().isLoggedIn()){
            count = getNewNotificationCount();
            if (Utils.isMcwEnabled() && navHelper.hasBadge()) {
                count++;
            }
            if (MessageOfTheDayManager.isEnabled() && MessageOfTheDayManager.hasUnread()) {
                count++;
            }
            count += Utils.getNewFeatureCount();
        }
        return count;
    }

    public static void setRefreshEnabled(boolean refreshEnabled) {
        IFSActivityController.refreshEnabled = refreshEnabled;
    }

    public static int getNewNotificationCount() {
        return PreferenceUtils.getInt("NEW_NOTIFICATION_COUNT");
    }

    public static void setNewNotificationCount(final int count) {
        // A count of 0 or below deletes the key instead of storing it, so a reset leaves no stored
        // entry.
        if (count < 1) {
            PreferenceUtils.remove("NEW_NOTIFICATION_COUNT");
        } else {
            PreferenceUtils.putInt("NEW_NOTIFICATION_COUNT", count);
        }
    }

    /**
     * A read, add one and write on the stored count, followed by a refresh request so that the
     * unread count and the options menu are redrawn.
     */
    public static void incrementNewNotificationCount() {
        int old = PreferenceUtils.getInt("NEW_NOTIFICATION_COUNT");
        PreferenceUtils.putInt("NEW_NOTIFICATION_COUNT", old + 1);
        if(refreshHandler != null){
            refreshHandler.sendEmptyMessage(RefreshHandler.refreshWhat);
        }
    }

    public static boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public static boolean isLogoutButtonEnabled() {
        return DeviceUtils.isLogoutButtonEnabled();
    }

    @Override
    public boolean isValid() {
        return visible;
    }

    public void addLifecycleListener(LifecycleListener listener) {
        if (lifecycleListeners == null) {
            lifecycleListeners = new ArrayList<>();
        }
        lifecycleListeners.add(listener);
    }

    /**
     * Builds a navigation request for the item, with its destination resolved by
     * NavigationManager, the last launch id and the bar's current selection. It reads bottomNav
     * directly, so the bar must already be inflated.
     */
    public final void navigateToItem(Item selected) {
        IFSActivityController context = this;
        NavigationManager.INSTANCE.navigate(new NavigationRequest.Builder(context).setItem(selected)
                .setDestination(NavigationManager.INSTANCE.resolveDestination(selected))
                .setLaunchId(Utils.getLastLaunchId())
                .setSelectedNavId(bottomNav.getSelectedItemId()).build());
    }


    @Override
    public void onPrepareDialog(int id, Dialog dialog, Bundle args) {

            super.onPrepareDialog(id,dialog,args);

    }

    /**
     * Activity's three-argument onPrepareDialog calls this two-argument version, so every
     * showDialog path hides the keyboard and lets the owning fragment fill in the dialog.
     */
    @Override
    public void onPrepareDialog(int id, Dialog dialog) {

        hideKeyboard();

        if (null != dialogFragment) {
            dialogFragment.prepareDialog(id, dialog);
        }
    }

    public boolean isFragmentStateEnabled() {
        return false;
    }


    public void setFeatureListener(FeatureListener listener) {
        this.featureListener = listener;
    }

    /**
     * Every activity start is wrapped. onSuccess first re-enables refresh, and after launch
     * onFailure applies the fade transition, which works because overridePendingTransition must
     * follow startActivity.
     */
    @Override
    public void startActivity(Intent intent) {
        onSuccess();
        super.startActivity(intent);
        onFailure();
    }

    @Override
    public void onSuccess() {
        setRefreshEnabled(true);
    }

    /**
     * Here "failure" only applies the fade-in and fade-out animation pair; no error handling
     * happens.
     */
    @Override
    public void onFailure() {
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * Does nothing for an empty number or on a device that cannot call. When the CALL_PHONE
     * permission is missing it asks for it with request code 5, and onRequestPermissionsResult
     * then dials the FI configuration's number, not the phone passed here. While a permission
     * request is flagged as in progress, the call is placed without that check.
     */
    public void callPhoneNumber(String phone) {
        if (!TextUtils.isEmpty(phone) && DeviceUtils.canMakeCalls()) {
            if (!PermissionUtils.isRequestInProgress()) {
                boolean shouldShowExp = PermissionUtils.isPermissionMissing(this, Manifest.permission.CALL_PHONE);
                if (shouldShowExp) {
                    PermissionUtils.requestPermission(this, Manifest.permission.CALL_PHONE, 5);
                } else {
                    Utils.callPhone(phone);
                    AnalyticsTracker.trackEvent(IfsAppEvent.CALL);
                }
            } else {
                Utils.callPhone(phone);
                AnalyticsTracker.trackEvent(IfsAppEvent.CALL);
            }
        }
    }

    /**
     * Asks each registered fragment to refresh, in registration order. Unlike the other loops, it
     * does not guard against a null map or null entries.
     */
    public void refreshFragments() {
        for (int id : fragmentsById.keySet()) {
            IfsFragmentController fragment = fragmentsById.get(id);
            fragment.refresh();
        }
    }

    public void notifyFragmentsVisible() {
        if (null != fragmentsById) {
            for (int id : fragmentsById.keySet()) {
                IfsFragmentController fragment = fragmentsById.get(id);
                if (null != fragment) {
                    fragment.onNavigationChanged();
                }
            }
        }
    }


    /**
     * This only clears the navigator's state. performLogout calls it after the login screen has
     * been started.
     */
    public void clearSession() {
        sessionManager.clear();
    }

    /**
     * Stops the session timer, then opens the login screen with CLEAR_TOP so that activities above
     * an existing login instance are removed. Timeout extras are added only when onSelect recorded
     * a session timeout. Afterwards it stores R.drawable.icon_log under the screenId preference.
     */
    public void logoutToLogin() {
        sessionTracker.stopTimer();
        Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
        if (sessionTimedOut) {
            loginIntent.putExtra("timeout", true);
            loginIntent.putExtra("KEY_SESSION_TIMEOUT_TYPE", sessionTimeoutType);
        }
        loginIntent.putExtra("keyRestartGroup", true);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loginIntent);
        PreferenceUtils.putLong("screenId", R.drawable.icon_log);

    }

    /**
     * Hide the soft keyboard
     */
    public void hideKeyboard() {
        // Acts only when the configuration reports the keyboard as not hidden; the decor view's
        // window token targets the whole window, whichever view has focus.
        Configuration config = getResources().getConfiguration();
        if (config.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * The bundle must carry the caller fragment's class name under "Caller Fragment". That
     * fragment becomes dialogFragment before showDialog triggers onCreateDialog and
     * onPrepareDialog.
     */
    @Override
    public void showFragmentDialog(int id, Bundle bundle) {
        dialogFragment = findDialogFragment(bundle.getString("Caller Fragment"));
        showDialog(id);
    }

    public void showSnackbarById(int errorId) {
        showSnackbar(getString(errorId));
    }


    /**
     * Rebinds fragments that the FragmentManager recreated after a configuration change. It
     * matches on the fragment's exact runtime class, so a subclass of a mapped class is not
     * registered. The default getFragmentIds is empty, so this returns at once unless a subclass
     * overrides it.
     */
    public final void restoreFragments() {
        Map<Class<? extends IfsFragmentController>, Integer> fragments = getFragmentIds();
        if (fragments.isEmpty()) {
            return;
        }

        List<Fragment> restoredFragments =
                getSupportFragmentManager().getFragments();
        for (Fragment fragment : restoredFragments) {
            Class<?> cls = fragment.getClass();
            if (fragments.containsKey(cls)) {
                registerFragment((IfsFragmentController) fragment, fragments.get(cls));
            }
        }
    }

    /**
     * When isLogoutButtonEnabled is true, the Btn_Logout button also takes the visibility and routes
     * its clicks to onClick.
     */
    @Override
    public void setLogoutVisibility(int visibility) {
        // Either way the action bar wrapper gets the visibility, and only while the wrapper
        // exists. The extra layout button is looked up, and wired to onClick, only when the logout
        // button feature is on.
        if (isLogoutButtonEnabled()) {
            if (actionBarWrapper != null) {
                actionBarWrapper.setLogoutVisibility(visibility);
                Button btn =
                        (Button) findViewById(R.id.Btn_Logout);
                if (btn != null) {
                    btn.setVisibility(visibility);
                    btn.setOnClickListener(this);
                }
            }
        } else {
            if (actionBarWrapper != null) {
                actionBarWrapper.setLogoutVisibility(visibility);
            }
        }
    }

    public void showSnackbar(final String message) {
        // The snackbar is anchored to the window's content view; when that view cannot be found,
        // nothing is shown.
        View view = getWindow().getDecorView().findViewById(android.R.id.content);
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        }
    }


    /**
     * Removes the given fragment from the view.
     *
     * @param fragment
     * The fragment to remove.
     * @return false if the fragment is null or was not previously added.
     */
    public boolean removeFragment(IfsFragmentController fragment, int id) {
        // Shares the activity's monitor with the synchronized methods below, so registry changes
        // do not interleave. The transaction removes the fragment passed in, and the map entry
        // under id is dropped whatever fragment it held. commit only schedules the removal, while
        // the map is updated at once.
        synchronized (this) {
            if (fragment != null && fragmentsById.containsKey(id)) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
                fragmentsById.remove(id);
                return true;
            }
        }
        return false;
    }

    /**
     * Subclasses override this to map fragment classes to container ids for restoreFragments.
     */
    public Map<Class<? extends IfsFragmentController>, Integer> getFragmentIds() {
        return Collections.emptyMap();
    }

    public synchronized void removeFragmentById(int id) {
        if (fragmentsById != null) {
            fragmentsById.remove(id);
        }
    }


    /**
     * Offers logout handling to the fragments in registration order, and the first one whose
     * handleLogout returns true stops the loop. The shared nav selection is then reset to 0
     * whether or not any fragment handled it.
     */
    public void clearFragmentSelection() {
        if (fragmentsById != null) {
            for (int id : fragmentsById.keySet()) {
                IfsFragmentController fragment = fragmentsById.get(id);
                if (fragment.handleLogout()) {
                    break;
                }
            }
        }
        selectedNavItemId = 0;
    }

    public void applyTheme() {
        // Picks the light or dark application theme from the branding assets. onCreate calls this
        // before super.onCreate, so views are built with the chosen theme.
        if (ColorContainer.getInstance().assetIsLight()) {
            setTheme(R.style.applicationTheme);
        } else {
            setTheme(R.style.applicationThemeDark);
        }
    }

    public ActionBarWrapper getActionBarWrapper(){
        return this.actionBarWrapper;
    }

    /**
     * Hide the bottom navigation view.
     */
    public void hideBottomNav() {
        if (null != bottomNav) {
            bottomNav.setVisibility(View.GONE);
        }
    }

    /**
     * Show the bottom navigation view.
     */
    public void showBottomNav() {
        if (null != bottomNav) {
            bottomNav.setVisibility(View.VISIBLE);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Pairs with saveDialogFragment by looking the stored class name up among the registered
     * fragments. The key is then removed from the bundle so a later restore cannot reuse it. If
     * the map is not filled yet, dialogFragment becomes null.
     */
    public final void restoreDialogFragment(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            String dialogFragmentName = savedInstanceState.getString("KEY_DIALOG_FRAGMENT");
            dialogFragment = findDialogFragment(dialogFragmentName);
            savedInstanceState.remove("KEY_DIALOG_FRAGMENT");
        }

    }


    /**
     * Reads the live bar, not the static selectedNavItemId, and needs bottomNav to be non-null.
     */
    public int getSelectedNavItemId() {
        return bottomNav.getSelectedItemId();
    }

    /**
     * Only the dialog owner's class name is saved; the instance itself is found again later
     * through findDialogFragment.
     */
    public final void saveDialogFragment(Bundle outState) {
        if (null != dialogFragment) {
            outState.putString("KEY_DIALOG_FRAGMENT", dialogFragment.getClass().getName());
        }
    }

    /**
     * Checks the intent extra first, where -1 means absent. With no extra and the More view
     * showing, the More item's nav id is used. Otherwise the subclass default applies, which may
     * itself be -1.
     */
    public final int resolveBottomNavSelection() {
        int navId = getIntent().getIntExtra("BOTTOM_NAV_SELECTION_ID", -1);
        if (navId == -1 && AccountsDisplayState.isShowingMore()){
            navId = NavigationManager.INSTANCE.getNavItemId(StaticNavigationItem.MORE);
        }
        if (navId == -1) {
            return getDefaultNavItemId();
        } else {
            return navId;
        }
    }


    /**
     * Does nothing when logged out or without a bar. A -1 argument keeps the shared selection as
     * it is. Listeners are detached before setSelectedItemId so that the programmatic change does
     * not run onBottomNavSelected and navigate again; they are reattached once the tint colours
     * are applied.
     */
    public void updateBottomNav(int selectedNavItemId) {
        if (SessionManager.getInstance().isLoggedIn() && null != bottomNav) {
            if (-1 != selectedNavItemId && selectedNavItemId != IFSActivityController.selectedNavItemId) {
                IFSActivityController.selectedNavItemId = selectedNavItemId;
            }
            if (IFSActivityController.selectedNavItemId != bottomNav.getSelectedItemId()) {
                bottomNav.setOnItemSelectedListener(null);
                bottomNav.setOnItemReselectedListener(null);
                bottomNav.setSelectedItemId(IFSActivityController.selectedNavItemId);
            }
            bottomNav.setItemIconTintList(ColorConfig.getNavItemColors());
            bottomNav.setItemTextColor(ColorConfig.getNavItemColors());
            bottomNav.setOnItemSelectedListener(onNavItemSelectedListener);
            bottomNav.setOnItemReselectedListener(onNavItemReselectedListener);
        }
    }


    /**
     * Handles selection of a bottom nav item
     */
    public final NavigationBarView.OnItemSelectedListener onNavItemSelectedListener =
            this::onBottomNavSelected;


    /**
     * Handles reselection of the current bottom nav item
     */
    public final NavigationBarView.OnItemReselectedListener onNavItemReselectedListener =
            this::onBottomNavReselected;


    /**
     * Returns -1 when the subclass has no default item. For SSO items the nav id is looked up by
     * the title in the KEY_SSO_WEBVIEW_TITLE extra; other items use their static mapping.
     */
    public int getDefaultNavItemId() {
        int navItemId = -1;
        StaticNavigationItem defaultNavigationItem = getDefaultNavigationItem();
        if(defaultNavigationItem != null) {
            if (defaultNavigationItem.getType() == Item.Type.SSO) {
                navItemId = NavigationManager.INSTANCE.getNavItemIdByTitle(getIntent().getStringExtra("KEY_SSO_WEBVIEW_TITLE"));
            } else {
                navItemId = NavigationManager.INSTANCE.getNavItemId(defaultNavigationItem);
            }
        }
        return navItemId;
    }

    /**
     * Override this method to provide the default bottom nav selection.
     * @return Bottom nav item, or null if there is none
     */
    public StaticNavigationItem getDefaultNavigationItem(){
        return null;
    }

    /**
     * For each web view waiting in BaseFragment.pendingWebViews, it calls attachTo, detaches the
     * view from whatever parent it has, and adds it to the content view if it is not already a
     * child. The list is not cleared here; performLogout clears it.
     */
    public final void attachPendingWebViews() {
        if (!BaseFragment.pendingWebViews.isEmpty()) {
            for (AspectWebView webView : BaseFragment.pendingWebViews) {
                ViewGroup container = (ViewGroup) findViewById(android.R.id.content);
                webView.attachTo(container);
                ViewGroup webViewParent = (ViewGroup) webView.getParent();
                if (webViewParent != null) {
                    webViewParent.removeView(webView);
                }
                if (container.indexOfChild(webView) == -1) {
                    container.addView(webView);
                }
            }
        }
    }


    /**
     * Adds the layout inside contentContainer, keeping the toolbar from onCreate, and registers
     * the fragments in the given containers.
     */
    public final void setupLayout(int layoutRes, int[] fragmentIds) {
        inflateLayout(layoutRes, fragmentIds, false);
    }


    /**
     * With replaceContentView false the layout goes into contentContainer. With true it replaces
     * the whole content view.
     */
    public final void inflateLayout(int layoutRes, int[] fragmentIds, boolean replaceContentView) {
        // Either path reruns initBottomNavigation and applies the drop-shadow setting. The
        // fragment map is built only once, only while fragment state saving is off, and only for a
        // non-empty id array, in the array's order.
        if (!replaceContentView) {
            View view = getLayoutInflater().inflate(layoutRes, contentContainer, false);
            contentContainer.addView(view);
        } else {
            setContentView(layoutRes);
        }
        initBottomNavigation();
        final View dropShadow = findViewById(R.id.header_drop_shadow);

        if (dropShadow != null) {
            if (!ColorContainer.getInstance().getHasShadow()) {
                dropShadow.setVisibility(View.GONE);
            }
        }

        if (!isFragmentStateEnabled() && null == fragmentsById) {
            if (null != fragmentIds && fragmentIds.length > 0) {
                fragmentsById = new LinkedHashMap<>();
                FragmentManager fragmentManager = getSupportFragmentManager();
                for (int k = 0; k < fragmentIds.length; k++) {
                    fragmentsById.put(fragmentIds[k],
                            (IfsFragmentController) fragmentManager.findFragmentById(fragmentIds[k]));
                }
            }
        }
    }

    /**
     * Compares fully qualified class names and returns the first match in registration order. It
     * returns null for a null name or an empty registry.
     */
    public IfsFragmentController findDialogFragment(String fragmentName) {
        if (null != fragmentName && null != fragmentsById) {
            for (int id : fragmentsById.keySet()) {
                IfsFragmentController fragment = fragmentsById.get(id);
                if (fragment.getClass().getName().equals(fragmentName)) {
                    return fragment;
                }
            }
        }
        return null;
    }


    /**
     * With forGroup, the view replaces the whole content view and contentContainer is hidden;
     * otherwise the view is appended to contentContainer. Unlike inflateLayout, no fragments are
     * registered.
     */
    public final void setupContentView(View contentView, boolean forGroup) {
        if (forGroup) {
            setContentView(contentView);
            contentContainer.setVisibility(View.GONE);
        } else {
            contentContainer.addView(contentView);
        }
        initBottomNavigation();
        final View dropShadow = findViewById(R.id.header_drop_shadow);

        if (dropShadow != null) {
            if (!ColorContainer.getInstance().getHasShadow()) {
                dropShadow.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Finds the bottom navigation view and fills it when the user is logged in
     */
    public final void initBottomNavigation() {
        // bottomNav is reassigned on every call and can become null for layouts without the bar.
        // The hide, show and badge methods guard against that.
        bottomNav = (BottomNavigationView) findViewById(R.id.bottom_nav_include);
        if (bottomNav == null) {
            return;
        }
        if (SessionManager.getInstance().isLoggedIn()) {
            populateBottomNavMenu();
        }
    }


    /**
     * Badges the currently resolved nav item when its count is positive. A zero count leaves any
     * badge already shown untouched.
     */
    public void updateNavBadge() {
        if(bottomNav == null) {
            return;
        }
        int count = AccountsDisplayState.getBadgeCount(NavigationManager.INSTANCE.findItemByNavId(String.valueOf(resolveBottomNavSelection())));
        if (count > 0) {
            BadgeDrawable badge = bottomNav.getOrCreateBadge(resolveBottomNavSelection());
            badge.setVisible(true);
            badge.setNumber(count);
        }
    }

    @Override
    public void onResult(String newTitle) {
        if (actionBarWrapper != null) {
            actionBarWrapper.setTitle(newTitle);
        }
    }

    /**
     * The label comes from the selected item, then from the navigation entry for the subclass
     * default, then from that default's string resource. With no default it falls back to "".
     */
    public String resolveTitle() {
        String title;
        if (selectedItem != null) {
            title = selectedItem.fetchLabel();
        } else {
            StaticNavigationItem defaultNavigationItem = getDefaultNavigationItem();
            if (defaultNavigationItem != null) {
                Item navItem = NavigationManager.INSTANCE.findItem(defaultNavigationItem.getId());
                if (navItem != null) {
                    title = navItem.fetchLabel();
                } else {
                    title = Utils.getStringResource(defaultNavigationItem.getLabelResourceId());
                }
            } else {
                title = "";
            }
        }
        return title;
    }

    public String getTitleText() {
        return resolveTitle();
    }

    public void updateTitle() {
        onResult(getTitleText());
    }

    public void initSessionTracker() {
        sessionManager.init(getApplication());
    }

    /**
     * Called from onPause and onNewIntent: it stamps the current time as the last activity, stops
     * the timer and detaches the activity so it gets no timeout callbacks while it is not in
     * front.
     */
    public void resetSessionState() {
        sessionTracker.setLastActiveTime(System.currentTimeMillis());
        sessionTracker.stopTimer();
        sessionTracker.setActivity(null);
    }


    /**
     * Pads the toolbar by the status bar height.
     */
    public void setupToolbarInsets() {
        // The toolbar's top padding becomes the status bar height each time window insets are
        // applied, and the insets are returned unconsumed for the other views.
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, this::applyStatusBarInset);
    }

    private WindowInsetsCompat applyStatusBarInset(View v, WindowInsetsCompat insets) {
        v.setPadding(0, getStatusBarHeight(this), 0, 0);
        return insets;
    }

    /**
     * Reads the platform's status_bar_height dimension and returns 0 when the resource id is not
     * found.
     */
    public final int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Configures the toolbar's scroll flags (scroll | enter always)
     */
    public void configureToolbarScrollFlags() {
        // The value 5 is the AppBarLayout bit mask SCROLL_FLAG_SCROLL (1) plus
        // SCROLL_FLAG_ENTER_ALWAYS (4). The toolbar's parent must be an AppBarLayout or this cast
        // fails.
        AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        params.setScrollFlags(5);
    }

    /**
     * Checks whether searchId matches the last launched feature id, ignoring case.
     */
    public final boolean isFeatureSelected(String searchId) {
        return equalsFeature(Utils.getLastLaunchId(), searchId);
    }

    /**
     * False when searchId is null; otherwise case-insensitive. For example ("accounts", "Accounts")
     * is true, and a null featureId gives false.
     */
    public final boolean equalsFeature(final String featureId, final String searchId) {
        return searchId != null && searchId.equalsIgnoreCase(featureId);
    }

    /**
     * True when the shared selection differs from what the bar now shows.
     */
    public final boolean isNavSelectionChanged() {
        return selectedNavItemId != bottomNav.getSelectedItemId();
    }

    /**
     * True only when the More feature is asked for and More is not already the last launched
     * feature.
     */
    public final boolean isMoreItemSelected(String searchId) {
        return equalsFeature("More", searchId)
                && !isFeatureSelected("More");
    }

    /**
     * Populate the bottom nav menu with the first level navigation items.
     */
    public final void populateBottomNavMenu() {
        // Menu item ids are list positions, so nav ids, badge indexes and the selection all refer
        // to positions in getBottomNavItems. Icons are loaded through AccountsDisplayState from
        // each item's icon URL, with a default drawable as fallback. Content descriptions are set
        // on the menu view's children by the same index.
        bottomNav.getMenu().clear();
        List<Item> navItems = NavigationManager.INSTANCE.getBottomNavItems();
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNav.getChildAt(0);
        for (int i = 0; i < navItems.size(); i++) {
            // label for the menu item
            String label;
            String preSignedUrl;
            Item navItem = navItems.get(i);
            label = navItem.fetchLabel();
            MenuItem menuItem = bottomNav.getMenu().add(Menu.NONE, i, Menu.NONE, label);
            preSignedUrl = navItem.getIconUrl();
            AccountsDisplayState.loadNavIcon(preSignedUrl, menuItem, navItem.getDefaultDrawable());
            BottomNavigationItemView bottomNavigationItemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(i);
            bottomNavigationItemView.setContentDescription(navItem.fetchLabel());
            int count = AccountsDisplayState.getBadgeCount(navItem);
            if (count > 0) {
                BadgeDrawable badge = bottomNav.getOrCreateBadge(i);
                badge.setVisible(true);
                badge.setNumber(count);
            }
        }
    }

    /**
     * Navigate to the selected feature.
     *
     * @param selected The item to feature.
     */
    public final void navigateWithReset(Item selected) {
        // highlightMoreItem stores a feature id through setAuthorizationToken. When the last
        // launched feature equals that value, the More view is turned off before navigating.
        if (isFeatureSelected(Utils.getAuthorizationToken())) {
            AccountsDisplayState.setShowingMore(false);
        }
        navigateToItem(selected);
    }

    /**
     * Leaving the More view also clears the value recorded by highlightMoreItem, so a later
     * navigateWithReset does not match it.
     */
    public final void navigateAfterReset(Item selected) {
        if (AccountsDisplayState.isShowingMore()) {
            AccountsDisplayState.setShowingMore(false);
            Utils.setAuthorizationToken(null);
        }
        navigateToItem(selected);
    }


    /**
     * Runs for a new selection. featureId and selectedItem change only when an item matches the
     * label, but the listener is told either way. Navigation happens only when the id differs from
     * the shared selection, and then guest mode is turned off.
     */
    public final void handleMenuItemSelected(MenuItem menuItem) {
        Item searchItem = findItemForMenu(menuItem);
        if (null != searchItem) {
            featureId = searchItem.getFeatureId();
            selectedItem = searchItem;
        }

        if(featureListener != null){
            featureListener.onFeatureChanged(featureId);
        }

        if (selectedNavItemId != menuItem.getItemId()) {
            selectedNavItemId = menuItem.getItemId();
            Utils.setGuestModeActive(false);
            handleBottomNavItem(menuItem);
        }
    }

    /**
     * Branches are tried in order: the accounts feature goes to account navigation, a More request
     * clears the More state, and any other item navigates only if the selection changed. Fragments
     * are then told the navigation changed even when no item matched.
     */
    public final void handleBottomNavItem(MenuItem menuItem) {
        selectingFromMenu = true;
        Item searchItem = findItemForMenu(menuItem);
        if (null != searchItem) {
            Utils.getLastLaunchId();
            featureId = searchItem.getFeatureId();
            selectedItem = searchItem;

            bottomNav.getSelectedItemId();
            if (equalsFeature(getAccountsFeatureId(), featureId)) {
                navigateToAccountPreferences();
            } else if (isMoreItemSelected(featureId)) {
                navigateAfterReset(searchItem);
            } else if (isNavSelectionChanged()) {
                navigateWithReset(searchItem);
            }
        }

        if(featureListener != null){
            featureListener.onFeatureChanged(featureId);
        }

        notifyFragmentsVisible();
    }

    /**
     * Matching is by label text alone, so two items with the same label cannot be told apart and
     * findAny may return either one.
     */
    public final Item findItemForMenu(MenuItem menuItem) {
        return (Item) NavigationManager.INSTANCE.getBottomNavItems().stream()
                .filter(item -> isMenuItemForItem(menuItem, item))
                .findAny().orElse(null);
    }

    public static boolean isMenuItemForItem(
            MenuItem menuItem,
            Item item
    ) {
        return item.fetchLabel().contentEquals(menuItem.getTitle());
    }

    private boolean onBottomNavSelected(MenuItem menuItem) {
        handleMenuItemSelected(menuItem);
        return true;
    }

    /**
     * A reselection turns guest mode on and skips the id comparison in handleMenuItemSelected, so
     * the current tab's item is handled again.
     */
    private void onBottomNavReselected(MenuItem menuItem) {
        Utils.setGuestModeActive(true);
        handleBottomNavItem(menuItem);
    }


    /**
     * In multi-account mode the accounts tab is identified by the widget feature id instead of
     * "Accounts".
     */
    public final String getAccountsFeatureId(){
        return SessionManager.getInstance().isMultiAccountMode() ? "MyAccounts.Widget" : "Accounts";
    }



    /**
     * When the selection changed, it opens accounts, using the options variant if account
     * preferences was the last feature. Reselecting the same tab refreshes accounts instead.
     */
    public final void navigateToAccountPreferences() {
        if (isNavSelectionChanged()) {
            if (isFeatureSelected("Account_preferences")) {
                AppLinkRouter.navigateToAccountsWithOptions(sessionManager, this, null, true, false, true);
            } else {
                AppLinkRouter.navigateToAccounts(sessionManager, this, null);
            }
        } else {
            AppLinkRouter.refreshAccounts(sessionManager, this, null, false);
        }

    }

    /**
     * When resuming on the More tab with an item selected that is not More itself, the item's
     * feature id is recorded and the up arrow is shown. This needs actionBarWrapper, which
     * onCreate creates.
     */
    public final void highlightMoreItem(int currentItemId) {
        if (selectedItem != null && !isFeatureSelected("More")
                && currentItemId == NavigationManager.INSTANCE.getNavItemId(StaticNavigationItem.MORE)) {
            Utils.setAuthorizationToken(selectedItem.getFeatureId());
            actionBarWrapper.setHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Selection state is restored from the last navigation request before the layout exists,
        // so the updateTitle call at the end can use selectedItem.
        hostActivity = this;
        selectingFromMenu = false;
        navigationHelper = NavigationManager.getLastRequest();
        if (navigationHelper != null) {
            selectedItem = navigationHelper.getItem();
        }


        applyTheme();
        super.onCreate(savedInstanceState);

        // AppCenter is started only once per process, with the crash and analytics modules, and
        // every report is tagged with the FI id resource.
        if (!AppCenter.isConfigured()) {
            AppCenter.start(getApplication(),
                    "YOUR_APPCENTER_APP_SECRET",
                    Crashes.class, Analytics.class);
            CustomProperties properties = new CustomProperties();
            properties.set("FIID", Utils.getStringResource(R.string.fiid));
            AppCenter.setCustomProperties(properties);
        }

        int accentColor = BrandingColors.getPrimaryColor();

        // The status bar takes a darker shade of the brand's primary colour than the toolbar.
        int darkAccentColor = ColorHelper.darken(accentColor);

        Utils.applyStatusBarColor(getWindow(), darkAccentColor);

        // FLAG_SECURE keeps the window out of screenshots and the recent-apps preview while the
        // security curtain setting is on.
        if (Utils.isSecurityCurtainEnabled()) {
            getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE,
                    android.view.WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.ifs_activity_layout);


        toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        toolbar.setBackgroundColor(BrandingColors.getPrimaryColor());

        toolbar.setTitleTextColor(BrandingColors.getOnPrimaryColor());
        toolbar.getOverflowIcon().setTint(BrandingColors.getOnPrimaryColor());

        contentContainer = (LinearLayout) findViewById(R.id.dynamic_content);


        // The wrapper is created before setSupportActionBar and attached after it, because it
        // works on the toolbar once the toolbar is the action bar. The menu resource follows the
        // same light or dark choice as the theme.
        actionBarWrapper = new ActionBarWrapper(this);
        setSupportActionBar(toolbar);
        actionBarWrapper.attach(this);
        actionBarWrapper.setHomeAsUpEnabled(true);

        if (ColorContainer.getInstance().assetIsLight()) {
            actionBarWrapper.setMenuResource(R.menu.ab_basic_menu);
        } else {
            actionBarWrapper.setMenuResource(R.menu.ab_basic_menu_dark);
        }


        actionBarWrapper.setLogoutItemId(R.id.app_header_logout);

        // On re-creation, refresh is enabled again, the paused flag comes from the bundle (keeping
        // the current value if missing), and recreated fragments are registered.
        if (null != savedInstanceState) {
            setRefreshEnabled(true);
            setPaused(savedInstanceState.getBoolean("CurrentActivityState", paused));
            restoreFragments();

        }
        updateTitle();

    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Delegates dialog creation to the fragment recorded by showFragmentDialog or
        // restoreDialogFragment; with no owner it returns null.
        if (null != dialogFragment) {
            return dialogFragment.createDialog(id);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.Btn_Logout == id) {
            clearFragmentSelection();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        actionBarWrapper.createMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Listeners hear about destruction after the framework teardown and are then dropped, so
        // each is called at most once per instance.
        super.onDestroy();
        if (actionBarWrapper != null) {
            actionBarWrapper.release();
        }
        if (null != lifecycleListeners) {
            for (LifecycleListener listener : lifecycleListeners) {
                listener.onActivityDestroyed(this);
            }
            lifecycleListeners.clear();
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // resolveBottomNavSelection reads getIntent(), the intent the activity holds, not the
        // argument. When it resolves to an id, the transition animation is suppressed and the
        // session state is reset. Each registered fragment then gets the new intent.
        if (resolveBottomNavSelection() != -1){
            overridePendingTransition(0,0);
            resetSessionState();
        }
        if (null != fragmentsById) {
            for (int id : fragmentsById.keySet()) {
                IfsFragmentController fragment = fragmentsById.get(id);
                fragment.handleNewIntent(intent);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The wrapper sees menu items before the framework does.
        boolean handled = false;
        if (null != actionBarWrapper){
            handled = actionBarWrapper.handleMenuItem(item);
        }
        if (!handled){
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onPause() {
        // Marks the activity paused, stops the session timer and detaches the shared handler, so
        // refresh messages posted while paused are dropped by handleMessage.
        setPaused(true);
        resetSessionState();
        if(refreshHandler != null) {
            refreshHandler.setActivity(null);
        }
        super.onPause();

    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions,
                                           final int[] grantResults) {
        switch (requestCode) {
            // Code 5 is the CALL_PHONE request from callPhoneNumber. If granted, it dials the
            // number from the FI configuration; if denied, logged-in users get a settings dialog
            // and others get an explanation dialog.
            case 5:
                PermissionUtils.setRequestInProgress(false);
                if (PermissionUtils.isGranted(grantResults)) {
                    String phoneNumber = FiConfigurations.getConfiguration(FISpecificConfiguration.class).getPhone().getPhoneNumber();
                    Utils.callPhone(phoneNumber);
                    AnalyticsTracker.trackEvent(IfsAppEvent.CALL);
                } else {
                    if (SessionManager.getInstance().isLoggedIn()) {
                        PermissionUtils.showSettingsDialog(this, R.string.phonecall_permission_explanation_title,
                                R.string.error_phonecall_permission_denied, false);
                    } else {
                        PermissionUtils.showExplanationDialog(this, R.string.phonecall_permission_explanation_title,
                                R.string.error_phonecall_permission_denied);
                    }
                }
                break;
            default:
                // The answer to a request no screen clears the flag for (the notification
                // permission): the system dialog is gone, so later requests may ask again.
                PermissionUtils.setRequestInProgress(false);
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreDialogFragment(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // finish only schedules the close, so the rest of onResume still runs on a blocked device.
        if (DeviceSecurity.isCompromised(getApplicationContext())) {
            if (DeviceSecurity.shouldBlockApp()) {
                finish();
            }
        }

        setPaused(false);

        // The resolved nav id is both synced into the bar and checked for the More highlight.
        int currentItemId = resolveBottomNavSelection();

        updateBottomNav(currentItemId);

        highlightMoreItem(currentItemId);
        sessionTracker.setActivity(this);
        logoutPending = sessionTracker.isExpired(System.currentTimeMillis());

        // When the session manager has no login state yet but the stored LOGIN_STATUS preference
        // is true, the user is marked logged out and a logout is flagged, with FORCE_LOGOUT
        // stored.
        if (SessionManager.getInstance().isLoginStatusUnset() && PreferenceUtils.getBoolean("LOGIN_STATUS")) {
            SessionManager.getInstance().setLoggedIn(false);
            logoutPending = true;
            PreferenceUtils.putBoolean("FORCE_LOGOUT", true);
        }

        // One handler is shared by all activities and re-targeted here, so refresh messages reach
        // whichever activity resumed last.
        if(refreshHandler == null) {
            refreshHandler = new RefreshHandler();
        }

        refreshHandler.setActivity(this);

        if (!isRefreshEnabled()) {
            if(fragmentsById != null){
                for (int id : fragmentsById.keySet()) {
                    IfsFragmentController fragment = fragmentsById.get(id);
                    fragment.onReturnFromBackground();
                }
            }
        }

        Intent resumeIntent = getIntent();
        // A source value of 1 clears the fragment selection. The extra is removed afterwards so
        // that resuming again with the same intent does not repeat this.
        if (resumeIntent.hasExtra("com.banking.utils.ACTION_SOURCE")) {
            if (1 == resumeIntent.getIntExtra("com.banking.utils.ACTION_SOURCE", 0)) {
                clearFragmentSelection();
            }
            resumeIntent.removeExtra("com.banking.utils.ACTION_SOURCE");
        }

        if (SessionManager.getInstance().isLoggedIn() && Utils.isModernEnrollmentEnabled()) {
            attachPendingWebViews();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        saveDialogFragment(outState);

        // Fragment instances go into the bundle only when a subclass turns fragment state on; by
        // default only the dialog owner's class name is saved.
        if (isFragmentStateEnabled()) {
            if (null != fragmentsById) {
                for (int id : fragmentsById.keySet()) {
                    Utils.logMessage("frag","-------->>>>>>>>>>> save fragment for key" + id + "{----}"+fragmentsById.get(id));
                    getSupportFragmentManager().putFragment(outState, String.valueOf(id),
                            fragmentsById.get(id));
                }
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // Clearing the flag here is how onResume later detects a return from the background.
        setRefreshEnabled(false);
        super.onStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch counts as user activity and restarts the session timeout before the event is
        // dispatched.
        if(sessionTracker != null) {
            sessionTracker.onUserInteraction();
            sessionTracker.restartTimer();
        }
        boolean handled = super.dispatchTouchEvent(ev);
        hideKeyboardOnTouch(ev, getCurrentFocus());
        return handled;
    }

    /**
     * On finger lift, the keyboard is hidden when no view has focus, or when the focused view is
     * an EditText and the touch landed outside it. Touches on other focused views leave the
     * keyboard as it is.
     */
    public final void hideKeyboardOnTouch(MotionEvent ev, View view) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (view != null) {
                if (!isTouchInside(ev.getRawX(), ev.getRawY(), view)) {
                    if (view instanceof EditText) {
                        hideKeyboard();
                    }
                }
            } else {
                hideKeyboard();
            }
        }
    }

    @Override
    public void onSelectionChanged(int index) {}

    @Override
    public void setMenuEnabled(boolean enabled) {
        if(actionBarWrapper != null) {
            actionBarWrapper.setMenuEnabled(enabled);
        }
    }


    /**
     * Uses strict screen coordinates, so edges count as outside. For a view at (100, 200) sized 50
     * by 40, a touch is inside only for 100 < x < 150 and 200 < y < 240.
     */
    public final boolean isTouchInside(float x, float y, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int leftX = location[0];
        int topY = location[1];
        int rightX = leftX + view.getWidth();
        int bottomY = topY + view.getHeight();
        return x > leftX && x < rightX
                && y > topY && y < bottomY;
    }

    public boolean isLogoutPending() {
        return logoutPending;
    }

    public void performLogout() {
        // The order matters. Stored data, network override and authentication go first, then
        // cookies and web storage, then the logged-out flag, so that logoutToLogin starts the
        // login screen with no live session. The session, the command cache and pending web views
        // are cleared after that, then analytics is updated and the current user and access token
        // are cleared.
        AppDataCleaner.clear(getApplication());
        Utils.setNetworkOverride(false);
        AuthState.setAuthenticated(false);

        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        WebStorage.getInstance().deleteAllData();
        SessionManager.getInstance().setLoggedIn(false);
        logoutToLogin();
        clearSession();

        commandRunner.clear();
        BaseFragment.pendingWebViews.clear();

        AnalyticsTracker.trackLogout(SessionManager.getInstance().getSelectedAccountId());
        SessionManager.getInstance().setPendingUrl("");
        AnalyticsTracker.updatePendingUrl(SessionManager.getInstance().getPendingUrl());
        SessionManager.getInstance().setMultiAccountMode(false);
        AnalyticsTracker.updateMultiAccountMode(SessionManager.getInstance().isMultiAccountMode());
        AuthState.setCurrentUser(null);

        AccessTokenHandler.clear();

    }


    /**
     * Back and dismiss actions both close the activity; other actions leave it open.
     */
    private void onErrorAction(ErrorStatus.Action action) {
        if (ErrorStatus.Action.BACK == action
                || ErrorStatus.Action.DISMISS == action) {
            finish();
        }

    }
    @Override
    public boolean accept(int id, Object collection) {
        return false;
    }

    @Override
    public boolean isItemEnabled(int id) {
        // The logout menu item records an analytics event and offers logout to the fragments. Home
        // sends a back key-down through dispatchKeyEvent, so fragments can intercept it.
        // Notifications open the messages screen. Each of these returns true, and any other id
        // returns false.
        if(id == R.id.app_header_logout) {
            AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR);
            clearFragmentSelection();
            return true;
        } else if (android.R.id.home == id) {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            hostActivity.dispatchKeyEvent(event);
            return true;
        } else if (id == R.id.app_header_notification) {
            startActivity(new Intent(getApplicationContext(), MessagesActivity.class));
            return true;
        }
        return false;
    }

    /**
     * Display error dialog to user.
     *
     * @param errorStatus Struct for passing error information to the dialog.
     */
    public void showErrorDialog(ErrorStatus errorStatus) {
        // The dialog is tagged with its simple class name and reports the action the user picked
        // to onErrorAction.
        IFSActivityController context = this;
        ErrorDialogFragment.newInstance(errorStatus, context::onErrorAction)
                .show(getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Restarts the session timeout, then offers the event to the fragments in registration
        // order. The first fragment that handles it stops the loop, and the framework gets the
        // event only if none did.
        if (sessionTracker != null) {
            sessionTracker.onUserInteraction();
            sessionTracker.restartTimer();
        }
        boolean handled = false;
        if (null != fragmentsById) {
            for (int id : fragmentsById.keySet()) {
                IfsFragmentController fragment = fragmentsById.get(id);
                handled = fragment != null && fragment.handleKeyEvent(event);
                if (handled) {
                    break;
                }
            }
        }
        if (!handled) {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (null != fragmentsById) {
            // Only a first back press, with repeat count 0, is offered to the fragments; other
            // keys and held back repeats go straight to the framework.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                for (int id : fragmentsById.keySet()) {
                    IfsFragmentController fragment = fragmentsById.get(id);
                    handled = fragment != null && fragment.handleKeyDown(keyCode, event);
                    if (handled) {
                        break;
                    }
                }
            }
        }
        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onSelect(int selectedIndex) {
        // A timeout choice goes to the first fragment that handles it. If no fragment is
        // registered and the user is logged in, the timeout is recorded for the login intent.
        // While the app is in the foreground, a unique logout worker is queued, and KEEP leaves
        // any queued one in place. The logout itself then runs at once.
        if (null != fragmentsById) {
            for (int id : fragmentsById.keySet()) {
                IfsFragmentController fragment = fragmentsById.get(id);
                if (fragment.handleSessionTimeout(selectedIndex)) {
                    break;
                }
            }
        } else if (SessionManager.getInstance().isLoggedIn()) {
            this.sessionTimedOut = true;
            this.sessionTimeoutType = selectedIndex;

            if (Utils.isAppInForeground()) {
                final OneTimeWorkRequest task = new OneTimeWorkRequest.Builder(LogoutWorker.class).build();

                WorkManager.getInstance(Utils.getAppContext()).enqueueUniqueWork(
                        "ifs-activity-logout-worker",
                        ExistingWorkPolicy.KEEP,
                        task);
            }

            this.performLogout();
        }
    }

    /**
     * Null fragments are ignored. An id already present is replaced, and it keeps its original
     * position in the iteration order.
     */
    public synchronized void registerFragment(IfsFragmentController fragment, int id) {
        if (fragment != null) {
            if (null == fragmentsById) {
                fragmentsById = new LinkedHashMap<>();
            }
            fragmentsById.put(id, fragment);
        }
    }

    public synchronized boolean addFragment(IfsFragmentController fragment,
                                            int id, boolean addToBackStack) {
        return commitFragment(fragment, id, addToBackStack, null);
    }

    public synchronized boolean addFragmentWithBackStack(IfsFragmentController fragment, int id) {
        return addFragment(fragment, id, true);
    }

    public synchronized boolean addFragmentWithTag(IfsFragmentController fragment, int id, String tag) {
        return commitFragment(fragment, id, true, tag);
    }

    /**
     * replace swaps whatever is in the container for this fragment, and the map entry under the
     * same id is overwritten to match. The back stack entry has no name. commit only schedules the
     * transaction, while the map changes at once. A null fragment returns false and nothing
     * changes.
     */
    public boolean commitFragment(IfsFragmentController fragment, int id,
                                  boolean addToBackStack, String tag) {
        synchronized (this) {
            if (fragment != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager
                        .beginTransaction();
                transaction.replace(id, fragment, tag);
                if (addToBackStack) {
                    transaction.addToBackStack(null);
                }
                transaction.commit();
                if (null == fragmentsById) {
                    fragmentsById = new LinkedHashMap<>();
                }
                fragmentsById.put(id, fragment);
                return true;
            }
            return false;
        }
    }

    public synchronized IfsFragmentController getFragmentById(int id) {
        return fragmentsById != null ? fragmentsById.get(id) : null;
    }

    /**
     * Every implementation receives the feature id after each bottom nav handling pass; by default
     * it ignores it.
     */
    public interface FeatureListener {
        default void onFeatureChanged(String featureId) {}
    }

    /**
     * Constructed on the main thread in onResume, so messages run on that looper. Only what equal
     * to refreshWhat is handled, and only while an activity is attached.
     */
    public static class RefreshHandler extends Handler {
        public static int refreshWhat = 1;
        public IFSActivityController activity;

        public void setActivity(IFSActivityController activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if( (refreshWhat == msg.what) && (activity != null)) {
                // Refreshes the unread message count. On the account detail screen it also
                // rebuilds the options menu so that the header reflects the new count.
                MessagesFragment.refreshUnreadCount();

                if(activity instanceof AccountDetailActivity)
                {
                    AccountDetailActivity accountDetailActivity = (AccountDetailActivity) activity;
                    accountDetailActivity.invalidateOptionsMenu();
                }
            }
        }
    }
}
