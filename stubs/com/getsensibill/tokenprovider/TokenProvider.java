package com.getsensibill.tokenprovider;

/** Stand-in (see com.getsensibill.core.SensibillSDK): the app's source of the user's token. */
public interface TokenProvider {
    void provideTokenReplacement(String oldAuthToken, String userIdentifier, OnTokenProviderListener listener);

    interface OnTokenProviderListener {
        void onTokenProvided(String token);

        void onFailed(String message);
    }
}
