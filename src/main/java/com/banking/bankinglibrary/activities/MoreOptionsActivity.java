package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.MoreOptionsFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.NavigationRequest;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.ScreenAnalytics;
import com.banking.bankinglibrary.utils.Utils;

import java.util.Objects;

import tracking.AnalyticsTracker;
import app.session.SessionManager;

public class MoreOptionsActivity extends IFSActivityController {

    @Override
    public StaticNavigationItem getDefaultNavigationItem() {
        return StaticNavigationItem.MORE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forwarded to the fragment in its arguments so both see the same bottom-navigation flag.
        // Defaults to false.
        visible = this.getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_BOTTOM_NAVIGATION_MENU_ITEM", visible);
        this.inflateLayout(R.layout.more_options_activity_layout, null, true);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        MoreOptionsFragment moreOptionsFragment = new MoreOptionsFragment();
        // Arguments have to be set before the fragment is added.
        moreOptionsFragment.setArguments(bundle);
        fragmentTransaction.r(R.id.more_options_fragment, moreOptionsFragment);
        this.addFragment(moreOptionsFragment, R.id.more_options_fragment);
        fragmentTransaction.i();
        // Bottom navigation and logout are only shown for logged-in sessions. Otherwise they stay
        // as the base controller left them.
        if(SessionManager.getInstance().isLoggedIn()){
            this.bottomNav.setVisibility(View.VISIBLE);
            this.setLogoutVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending route kept in the authorization token is dropped with this screen, so it is
        // not replayed elsewhere.
        Utils.setAuthorizationToken(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // One-shot flag. It is cleared before launching so a later resume does not launch again.
        if (SessionManager.getInstance().isRdcSupported()) {
            SessionManager.getInstance().setRdcSupported(false);
            ScreenAnalytics.INSTANCE.launch(this);
        }
        AnalyticsTracker.trackState(IfsAppState.MORE);
        // The stored authorization token is used as a navigation item id. The deep link is only
        // followed for logged-in, non-guest sessions.
        if((Utils.getAuthorizationToken() != null) && SessionManager.getInstance().isLoggedIn() && !Utils.isGuestModeActive()) {
            final String route = Utils.getAuthorizationToken();
            final String launchID = Utils.getLastLaunchId();
            // A route equal to the last launch id has already been handled, so the token is
            // cleared instead of navigating again. Objects.equals also copes with a null launch
            // id.
            if(!Objects.equals(route, launchID)){
                final Item item = NavigationManager.INSTANCE.findItem(route);
                final NavigationManager navigationManager = NavigationManager.INSTANCE;
                navigationManager.navigate(new NavigationRequest.Builder(MoreOptionsActivity.this)
                        .setItem(item)
                        .setFromDeepLink(true)
                        .setDestination(navigationManager.resolveDestination(item))
                        .setLaunchId(Utils.getLastLaunchId())
                        .build());
            }else{
                Utils.setAuthorizationToken(null);
            }
        }
    }
}
