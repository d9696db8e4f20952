package com.getsensibill.core;

/** Stand-in (see SensibillSDK). */
public interface SDKStartup {
    void onSDKStarted();

    void onSDKFailed(LoginError error, String message);
}
