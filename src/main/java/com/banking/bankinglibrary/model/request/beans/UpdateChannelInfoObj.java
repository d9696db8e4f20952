package com.banking.bankinglibrary.model.request.beans;

/**
 * Adds a number on file for the multi-factor check (activityType 1), or changes the one whose id
 * is keyIdType (activityType 2); request type 1031.
 */
public class UpdateChannelInfoObj extends BaseInfoObj {
    private final int activityType;
    private final String keyIdType;
    private final String countryCode;
    private final String phoneNumber;

    public UpdateChannelInfoObj(int activityType, String keyIdType, String countryCode, String phoneNumber) {
        super(1031);
        this.activityType = activityType;
        this.keyIdType = keyIdType;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
    }
}
