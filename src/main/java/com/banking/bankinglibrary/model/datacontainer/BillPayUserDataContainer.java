package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** The bank's bill pay user (an XML answer): the user's bill pay login id and email address. */
@Root(strict = false)
public class BillPayUserDataContainer extends BaseDataContainer {
    @Element(required = false)
    private String loginId;
    @Element(required = false)
    private String emailAddress;

    public String getLoginId() {
        return loginId;
    }

    public String getEmailAddress() {
        return emailAddress;
    }
}
