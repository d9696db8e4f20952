package com.getsensibill.core.configuration;

/** Stand-in (see SensibillSDK): the SDK's feature switches. */
public class FunctionalConfiguration {
    public final Switches functionalConfiguration = new Switches();

    public static class Switches {
        public boolean showSearchInReceiptList;
    }
}
