/*
 * Login page settings: links each named by the property they stand for, the registration link, the
 * button texts by language, a background image URL and an optional message. The lists and objects
 * stay null when their keys are absent.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.PageLink;

import java.net.URL;
import java.util.List;

/** The links, labels and background image of the login page. */
public class LoginPageConfiguration extends FIConfiguration {
    private List<PageLink> loginPageLinks;
    private PageLink registrationData;
    /**
     * A single LocalizationLabel for the button, so its language is chosen by getString() when it
     * is shown.
     */
    private LocalizationLabel loginButtonLabelsMap;
    /**
     * A java.net.URL built from the JSON string while parsing.
     */
    private URL loginImageURL;
    private MessageOfTheDay messageOfTheDay;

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

    public MessageOfTheDay getMessageOfTheDay() {
        return messageOfTheDay;
    }

    /** The bank's message shown on the login screen: a title and an HTML body. */
    public static class MessageOfTheDay {
        private String id;
        private String title;
        private String body;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
