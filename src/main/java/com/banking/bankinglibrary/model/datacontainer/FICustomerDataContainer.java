/*
 * Holds the customer record as plain fields that are read back unchanged. Nothing is computed, and
 * any part the data lacks stays null.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.common.PersonName;
import com.banking.bankinglibrary.model.datacontainer.config.ChannelInfo;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;

import java.util.List;

/** The signed-in customer as the bank knows them. */
public class FICustomerDataContainer extends BaseDataContainer {
    private String name;
    private Person person;
    /**
     * No initializer, so either list is null rather than empty unless the data fills it.
     */
    private List<ChannelInfo> channelInfos;
    private List<Disclosure> disclosures;
    private String segmentId;
    /**
     * Kept as a string; nothing here parses the date.
     */
    private String lastLoginDate;

    public String getName() {
        return name;
    }

    public Person getPerson() {
        return person;
    }

    public List<ChannelInfo> getChannelInfos() {
        return channelInfos;
    }

    public List<Disclosure> getDisclosures() {
        return disclosures;
    }

    public String getSegmentId() {
        return segmentId;
    }

    /** The day of the customer's login before this one (yyyy-MM-dd), or null. */
    public String getLastLoginDate() {
        return lastLoginDate;
    }

    /**
     * Wraps the name so that callers reach it as getPerson().getPersonName(); either step can be
     * null.
     */
    public static class Person {
        private PersonName personName;

        public PersonName getPersonName() {
            return personName;
        }
    }
}
