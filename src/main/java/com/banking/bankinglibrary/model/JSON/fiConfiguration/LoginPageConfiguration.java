package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.PageLink;

import java.net.URL;
import java.util.List;

/** The links, labels and background image of the login page. */
public class LoginPageConfiguration extends FIConfiguration {
    private List<PageLink> loginPageLinks;
    private PageLink registrationData;
    private LocalizationLabel loginButtonLabelsMap;
    private URL loginImageURL;

    public List<PageLink> getLoginPageLinks() {
        return loginPageLinks;
    }

    public PageLink getRegistrationData() {
        return registrationData;
    }

    public LocalizationLabel getLoginButtonLabelsMap() {
        return loginButtonLabelsMap;
    }

    public URL getLoginImageURL() {
        return loginImageURL;
    }
}
