/*
 * Holds a postal address as seven plain strings, each read back unchanged by its getter. Nothing
 * is checked or formatted, and any part left unset is null.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

/** A postal address. */
public class Address {
    private String address1;
    private String address2;
    private String address3;
    private String city;
    private String state;
    private String postalCode;
    private String country;

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress3() {
        return address3;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCountry() {
        return country;
    }
}
