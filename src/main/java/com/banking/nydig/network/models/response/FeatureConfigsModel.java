package com.banking.nydig.network.models.response;

/** The bank's crypto feature flags. */
public class FeatureConfigsModel {
    public boolean isNydigSpeedbumpEnabled;
}
