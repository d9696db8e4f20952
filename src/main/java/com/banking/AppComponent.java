/*
 * Serves as the injection component that IFSApplication creates once and returns from
 * generatedComponent, so its objects live as long as the app. It owns one ActivityNavigator and
 * one CallSignSession, created with the component and shared by every screen it injects. Each
 * inject method does one of three things: passes the navigator to that screen's own static
 * injector, assigns a field directly, or does nothing. Several interfaces declare injectFragment,
 * so the overload a caller reaches is chosen by the argument's compile-time type, not its runtime
 * class.
 */
package com.banking;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.activities.AccountDetailComponent;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.LoginActivity_GeneratedInjector;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity_GeneratedInjector;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity_GeneratedInjector;
import com.banking.bankinglibrary.activities.MFAPollStatusActivity;
import com.banking.bankinglibrary.activities.MFAPollStatusActivity_GeneratedInjector;
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity;
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity_GeneratedInjector;
import com.banking.bankinglibrary.activities.PostLoginConditionsInjector;
import com.banking.bankinglibrary.activities.SettingsActivity;
import com.banking.bankinglibrary.activities.SettingsActivity_GeneratedInjector;
import com.banking.bankinglibrary.activities.SplashActivity;
import com.banking.bankinglibrary.activities.SplashActivity_GeneratedInjector;
import com.banking.bankinglibrary.activities.SplashInjector;
import com.banking.bankinglibrary.activities.fragment.AccountDetailFragment;
import com.banking.bankinglibrary.activities.fragment.CheckDepositConfirmationFragment;
import com.banking.bankinglibrary.activities.fragment.CheckDepositConfirmationFragmentInjector;
import com.banking.bankinglibrary.activities.fragment.CheckDepositInjector;
import com.banking.bankinglibrary.activities.fragment.FragmentFieldInjector;
import com.banking.bankinglibrary.activities.fragment.FragmentInjector;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.core.commands.ResponseCache;
import com.banking.rnsplashpage.controllers.RnFirstTimeSplashPageController;
import com.banking.rnsplashpage.controllers.RnFirstTimeSplashPageController_GeneratedInjector;

import java.util.Collections;
import java.util.Set;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponent;
import navigation.ActivityNavigator;

/**
 * The app's injection component, written by hand in the style of Hilt's generated code: it holds
 * the app-wide objects and sets the injected fields of each screen that asks. Every screen's base
 * fields are set by injectScreen (from BaseActivityController.onCreate); a screen's own injector
 * sets only what that screen adds, and is empty when it adds nothing.
 */
public final class AppComponent implements SplashActivity_GeneratedInjector, LoginActivity_GeneratedInjector,
        SettingsActivity_GeneratedInjector, PostLoginConditionsActivity_GeneratedInjector, AccountDetailComponent,
        FragmentInjector, GeneratedComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        RnFirstTimeSplashPageController_GeneratedInjector, MFAConfirmIdActivity_GeneratedInjector,
        MFAAddChannelActivity_GeneratedInjector, MFAPollStatusActivity_GeneratedInjector,
        com.banking.bankinglibrary.activities.PushNotificationLandingActivity_GeneratedInjector,
        CheckDepositInjector, com.banking.bankinglibrary.activities.AppLinkComponent,
        com.banking.bankinglibrary.activities.LinkPersonalProfileActivity_GeneratedInjector,
        com.banking.bankinglibrary.activities.fragment.InjectionComponent,
        com.banking.bankinglibrary.activities.fragment.DispAttributionInjector,
        com.banking.nydig.flow.registration.controller.CryptoRegistrationController_GeneratedInjector,
        com.banking.nydig.flow.trade.controller.CryptoTradeController_GeneratedInjector,
        com.banking.bankinglibrary.activities.MCWQRSetupActivity_GeneratedInjector,
        com.banking.bankinglibrary.activities.MCWServiceActivity_GeneratedInjector,
        com.banking.bankinglibrary.activities.fragment.ProfileLinkingConfirmationFragment_GeneratedInjector,
        com.banking.bankinglibrary.activities.fragment.BankingListFragmentInjector {

    /**
     * One navigator for the whole component. It is handed to screens as their navigator and,
     * through injectScreen, as their sessionManager, so both roles are the same object.
     */
    private final ActivityNavigator activityNavigator = new ActivityNavigator();

    /**
     * Returns the shared instance, not a new one, to code outside the inject methods.
     */
    public ActivityNavigator activityNavigator() {
        return activityNavigator;
    }

    /** No module turns Hilt's fragment getContext fix off. */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        return Collections.emptySet();
    }

    @Override
    public void injectSplashActivity(SplashActivity activity) {
        // Like the other per-screen injector calls below, this passes the shared navigator to a
        // static helper that does the screen-specific injection.
        SplashInjector.injectDependency(activity, activityNavigator);
    }

    @Override
    public void injectLoginActivity(LoginActivity activity) {
    }

    @Override
    public void injectPostLoginConditionsActivity(PostLoginConditionsActivity activity) {
        PostLoginConditionsInjector.injectDependency(activity, activityNavigator);
    }

    /**
     * Does nothing with its argument, so any Activity may be passed.
     */
    @Override
    public void injectAccountDetailActivity(Activity activity) {
    }

    @Override
    public void injectFragment(Fragment fragment) {
        // The cast is unconditional, so a fragment that is not an AccountDetailFragment throws
        // ClassCastException here. An argument declared as CheckDepositConfirmationFragment or
        // InjectionTargetDelegate selects the other overloads at compile time. The same object
        // passed as a plain Fragment lands here instead.
        FragmentFieldInjector.inject((AccountDetailFragment) fragment, activityNavigator);
    }

    @Override
    public void injectSettingsActivity(SettingsActivity activity) {
    }

    @Override
    public void injectRnFirstTimeSplashPageController(RnFirstTimeSplashPageController activity) {
    }

    @Override
    public void injectMFAConfirmIdActivity(MFAConfirmIdActivity activity) {
    }

    @Override
    public void injectMFAAddChannelActivity(MFAAddChannelActivity activity) {
    }

    @Override
    public void injectMFAPollStatusActivity(MFAPollStatusActivity activity) {
    }

    /** The fields every screen's base (IFSActivityController) has injected (BaseActivityController.onCreate). */
    public void injectScreen(IFSActivityController activity) {
        // Every screen's sessionManager is the component's single ActivityNavigator, the same
        // object its navigator injectors receive.
        activity.sessionManager = activityNavigator;
        // Every screen gets the same ResponseCache.INSTANCE as its command runner, independent of
        // this component.
        activity.commandRunner = ResponseCache.INSTANCE;
    }

    @Override
    public void injectPushNotificationLandingActivity(com.banking.bankinglibrary.activities.PushNotificationLandingActivity activity) {
        com.banking.bankinglibrary.activities.PushNotificationLandingInjector.injectDependency(activity, activityNavigator);
    }

    /**
     * This overload is reached only when the argument's declared type is
     * CheckDepositConfirmationFragment.
     */
    @Override
    public void injectFragment(CheckDepositConfirmationFragment fragment) {
        CheckDepositConfirmationFragmentInjector.injectActivityNavigator(fragment, activityNavigator);
    }

    @Override
    public void injectAppLinkActivity(com.banking.bankinglibrary.activities.AppLinkActivity activity) {
        com.banking.bankinglibrary.activities.AppLinkInjector.injectDependency(activity, activityNavigator);
    }

    // Transfer detail and recipients
    public void injectTransferDetailFragment(com.banking.bankinglibrary.activities.fragment.TransferDetailFragment fragment) {
        // Receives the same shared navigator as every other screen.
        com.banking.bankinglibrary.activities.fragment.TransferDetailFragmentInjector.injectActivityNavigator(fragment, activityNavigator);
    }

    @Override
    public void injectLinkPersonalProfileActivity(com.banking.bankinglibrary.activities.LinkPersonalProfileActivity activity) {
        com.banking.bankinglibrary.activities.ProfileLinkingDisclosureInjector.injectDependency(activity, activityNavigator);
    }

    // The business transfer form: the CallSign session its transfers carry their token in
    private final callsign.CallSignSession callSignSession = new callsign.CallSignSession();

    /**
     * Reached only when the argument's declared type is InjectionTargetDelegate.
     */
    @Override
    public void injectFragment(com.banking.bankinglibrary.activities.fragment.InjectionTargetDelegate fragment) {
        // Every such fragment receives the component's single CallSignSession, so they all read
        // and write the same session object for the app's life.
        fragment.callSignSession = callSignSession;
    }

    // P2P hub and enrolment
    public void injectP2PFragment(com.banking.bankinglibrary.activities.fragment.P2PFragment fragment) {
        // The P2P hub and its enrolment fragment both receive the one navigator, so navigation
        // between them goes through the same object.
        com.banking.bankinglibrary.activities.fragment.P2PFragmentInjector.injectActivityNavigator(fragment, activityNavigator);
    }

    public void injectP2PRegistrationFragment(com.banking.bankinglibrary.activities.fragment.P2PRegistrationFragment fragment) {
        // Calls inject rather than injectActivityNavigator, but it likewise receives only the
        // shared navigator.
        com.banking.bankinglibrary.activities.fragment.P2PRegistrationFragmentInjector.inject(fragment, activityNavigator);
    }

    // Crypto (NYDIG): the screens' navigator; their state is bound by ActivitySetup and CryptoTradeInjector
    @Override
    public void injectCryptoRegistrationController(com.banking.nydig.flow.registration.controller.CryptoRegistrationController activity) {
        // The crypto controllers take the navigator straight into their routerInterface field,
        // with no separate injector class.
        activity.routerInterface = activityNavigator;
    }

    @Override
    public void injectCryptoTradeController(com.banking.nydig.flow.trade.controller.CryptoTradeController activity) {
        activity.routerInterface = activityNavigator;
    }

    @Override
    public void injectDispAttributionFragment(com.banking.bankinglibrary.activities.fragment.DispAttributionFragment fragment) {
        com.banking.bankinglibrary.activities.fragment.DispAttributionFragmentInjector.injectActivityNavigator(fragment, activityNavigator);
    }

    // Mobile cash withdrawal (compile-only: the screens' own code is not in the repository)
    @Override
    public void injectMCWQRSetupActivity(com.banking.bankinglibrary.activities.MCWQRSetupActivity activity) {
        // Both mobile cash withdrawal activities receive only the shared navigator, through their
        // own injector helpers.
        com.banking.bankinglibrary.activities.MCWQRSetupInjector.injectDependency(activity, activityNavigator);
    }

    @Override
    public void injectMCWServiceActivity(com.banking.bankinglibrary.activities.MCWServiceActivity activity) {
        com.banking.bankinglibrary.activities.MCWServiceInjector.injectDependency(activity, activityNavigator);
    }

    // The profile-linking confirmation and banking list fragments have no injected members.
    @Override
    public void inject(com.banking.bankinglibrary.activities.fragment.ProfileLinkingConfirmationFragment fragment) {
    }

    @Override
    public void injectBankingListFragment(com.banking.bankinglibrary.activities.fragment.BankingListFragment fragment) {
    }
}
