package com.getsensibill.core;

import com.getsensibill.tokenprovider.TokenProvider;

/**
 * Stand-in for the Sensibill receipts SDK, which no public registry serves. Only what the app
 * calls: initialize keeps the app's settings; start asks the app's token provider for the user's
 * token (the SDK holds none yet) and is started once one is given; release ends the SDK's session.
 * The stand-in has no receipts backend, so no transaction is ever reported to an observer.
 */
public final class SensibillSDK {
    private static CoreState state = CoreState.STOPPED;
    static InitializationBuilder settings;

    private SensibillSDK() {
    }

    public static CoreState getState() {
        return state;
    }

    public static void initialize(InitializationBuilder init, SDKInitializeListener listener) {
        settings = init;
        state = CoreState.INITIALIZED;
        listener.onInitialized();
    }

    public static void start(String userIdentifier, SDKStartup startup) {
        settings.tokenProvider.provideTokenReplacement(null, userIdentifier, new TokenProvider.OnTokenProviderListener() {
            @Override
            public void onTokenProvided(String token) {
                state = CoreState.STARTED;
                startup.onSDKStarted();
            }

            @Override
            public void onFailed(String message) {
                startup.onSDKFailed(LoginError.TOKEN_REFUSED, message);
            }
        });
    }

    /** The app's analytics listener, told of the UI's events. */
    public static com.getsensibill.core.analytic.OnTrackEventListener trackEventListener() {
        return settings == null ? null : settings.trackEventListener;
    }

    public static void addTransactionDataObserver(TransactionDataObserver observer) {
    }

    public static void release() {
        state = CoreState.STOPPED;
        settings = null;
    }
}
