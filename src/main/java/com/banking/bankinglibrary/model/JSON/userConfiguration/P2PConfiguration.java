package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** Whether the user gets P2P payments, and the bank's P2P enrolment page. */
public class P2PConfiguration {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    private Registration registration;

    public Registration getRegistration() {
        return registration;
    }

    public static class Registration {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
