package com.getsensibill.core;

/** Stand-in (see SensibillSDK): the SDK's state. */
public enum CoreState { STOPPED, INITIALIZED, STARTED }
