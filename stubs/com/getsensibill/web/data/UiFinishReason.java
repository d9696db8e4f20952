package com.getsensibill.web.data;

/** Stand-in (see com.getsensibill.core.SensibillSDK): why the SDK's UI ends. */
public enum UiFinishReason { }
