package com.getsensibill.core;

/** Stand-in (see SensibillSDK). */
public interface SDKInitializeListener {
    void onInitialized();

    void onInitializationFailed();
}
