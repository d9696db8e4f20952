package com.getsensibill.core;

/** Stand-in (see SensibillSDK): why a start failed. */
public enum LoginError { TOKEN_REFUSED }
