package com.banking;

import android.app.Application;

import androidx.work.Configuration;

import com.banking.bankinglibrary.utils.Utils;

import app.lifecycle.ActivityLifecycleTracker;
import app.lifecycle.CallsignLogTree;
import app.network.EnvironmentProvider;
import dagger.hilt.internal.GeneratedComponentManager;
import logging.AppLog;
import security.SecureStoreFactory;

/**
 * The app: sets up what every screen needs before the first one starts, and holds the injection
 * component. The bank environment is the setting `bank.environment` (QAL1 when unset).
 */
public class IFSApplication extends Application implements GeneratedComponentManager<Object>, Configuration.Provider {

    private final AppComponent component = new AppComponent();

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.setAppContext(this);
        SecureStoreFactory.init(this);
        AppLog.plant(new CallsignLogTree());
        EnvironmentProvider.INSTANCE.setEnvironmentValue(System.getProperty("bank.environment", "QAL1"));
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
    }

    @Override
    public Object generatedComponent() {
        return component;
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
