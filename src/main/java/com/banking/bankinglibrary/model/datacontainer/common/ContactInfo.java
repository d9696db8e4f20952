package com.banking.bankinglibrary.model.datacontainer.common;

/** A phone number on file for the multi-factor check: the number, its country code, whether it is the default, and its id. */
public class ContactInfo {
    private String contactInfo;
    private String countryCode;
    private boolean isDefault;
    private String idType;

    public String getContactInfo() {
        return contactInfo;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public boolean getDefault() {
        return isDefault;
    }

    public String getIDType() {
        return idType;
    }
}
