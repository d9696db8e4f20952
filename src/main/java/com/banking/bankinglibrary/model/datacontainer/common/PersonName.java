/*
 * Holds a first and a last name as strings, each null unless set; nothing joins or formats them.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

/** A person's name. */
public class PersonName {
    private String firstName;
    private String lastName;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
