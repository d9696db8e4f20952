package com.banking;

import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.LoginActivity_GeneratedInjector;
import com.banking.bankinglibrary.activities.SettingsActivity;
import com.banking.bankinglibrary.activities.SettingsActivity_GeneratedInjector;
import com.banking.bankinglibrary.activities.SplashActivity;
import com.banking.bankinglibrary.activities.SplashActivity_GeneratedInjector;
import com.banking.bankinglibrary.activities.SplashInjector;

import navigation.ActivityNavigator;

/**
 * The app's injection component, written by hand in the style of Hilt's generated code: it holds
 * the app-wide objects and sets the injected fields of each screen that asks.
 */
public final class AppComponent implements SplashActivity_GeneratedInjector, LoginActivity_GeneratedInjector,
        SettingsActivity_GeneratedInjector {

    private final ActivityNavigator activityNavigator = new ActivityNavigator();

    public ActivityNavigator activityNavigator() {
        return activityNavigator;
    }

    @Override
    public void injectSplashActivity(SplashActivity activity) {
        SplashInjector.injectDependency(activity, activityNavigator);
    }

    @Override
    public void injectLoginActivity(LoginActivity activity) {
    }

    @Override
    public void injectSettingsActivity(SettingsActivity activity) {
    }
}
