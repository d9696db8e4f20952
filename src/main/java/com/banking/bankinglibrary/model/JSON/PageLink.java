package com.banking.bankinglibrary.model.JSON;

/** A link of the login page, named by the property it stands for (e.g. forgottenLoginLinkLabel). */
public class PageLink {
    private String propertyName;
    private String link;

    public String getPropertyName() {
        return propertyName;
    }

    public String getLink() {
        return link;
    }
}
