package com.getsensibill.core;

import android.content.Context;
import com.getsensibill.core.analytic.OnTrackEventListener;
import com.getsensibill.core.configuration.FunctionalConfiguration;
import com.getsensibill.rest.network.DefaultEnvironment;
import com.getsensibill.tokenprovider.TokenProvider;

/** Stand-in (see SensibillSDK): the SDK's settings; build() hands them on as they are. */
public class InitializationBuilder {
    TokenProvider tokenProvider;
    OnTrackEventListener trackEventListener;

    public InitializationBuilder(Context context, DefaultEnvironment environment) {
    }

    public InitializationBuilder configuration(FunctionalConfiguration configuration) {
        return this;
    }

    public InitializationBuilder certificatePinning(boolean enabled) {
        return this;
    }

    public InitializationBuilder onTrackEventListener(OnTrackEventListener listener) {
        trackEventListener = listener;
        return this;
    }

    public InitializationBuilder authTokenProvider(TokenProvider provider) {
        tokenProvider = provider;
        return this;
    }

    public InitializationBuilder build() {
        return this;
    }
}
