package com.getsensibill.core;

/**
 * Stand-in for the Sensibill receipts SDK, which no public registry serves. Only what the app
 * calls: release() ends the SDK's session at logout; the stand-in holds none.
 */
public final class SensibillSDK {

    private SensibillSDK() {
    }

    public static void release() {
    }
}
