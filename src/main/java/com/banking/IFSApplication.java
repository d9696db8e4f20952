package com.banking;

import android.app.Application;

import androidx.work.Configuration;

import com.banking.bankinglibrary.utils.Utils;
import com.facebook.hermes.reactexecutor.HermesExecutorFactory;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.devsupport.DevSupportManagerFactory;
import com.facebook.react.devsupport.DisabledDevSupportManager;
import com.facebook.react.shell.MainReactPackage;

import java.util.Collections;
import java.util.List;

import app.lifecycle.ActivityLifecycleTracker;
import app.lifecycle.CallsignLogTree;
import app.network.EnvironmentProvider;
import dagger.hilt.internal.GeneratedComponentManager;
import logging.AppLog;
import security.SecureStoreFactory;

/**
 * The app: sets up what every screen needs before the first one starts, and holds the injection
 * component. The bank environment is the setting `bank.environment` (QAL1 when unset). It is also
 * the React Native host of the first-time splash screen: its instance manager is made when that
 * screen first asks for it.
 */
public class IFSApplication extends Application implements GeneratedComponentManager<Object>, Configuration.Provider,
        ReactApplication {

    private final AppComponent component = new AppComponent();

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.singletonList(new MainReactPackage());
        }

        /** Hermes, whose native library loads when the first instance starts, not when the app does. */
        @Override
        protected JavaScriptExecutorFactory getJavaScriptExecutorFactory() {
            return new HermesExecutorFactory() {
                @Override
                public JavaScriptExecutor create() {
                    try {
                        return super.create();
                    } catch (LinkageError e) {
                        throw new IllegalStateException("No JS engine here", e);
                    }
                }
            };
        }

        /** A release build: an instance that can't start (no JS engine or bundle) is logged, and the app goes on. */
        @Override
        protected DevSupportManagerFactory getDevSupportManagerFactory() {
            return (context, helper, module, enabled, redBox, listener, minRetries, handlers, surfaces, loading) ->
                    new DisabledDevSupportManager() {
                        @Override
                        public void handleException(Exception e) {
                            AppLog.error(e, "React Native could not start");
                        }
                    };
        }
    };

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
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
