package com.getsensibill.rest.network;

/** Stand-in (see com.getsensibill.core.SensibillSDK): the receipts backend the SDK talks to. */
public enum DefaultEnvironment { SANDBOX }
