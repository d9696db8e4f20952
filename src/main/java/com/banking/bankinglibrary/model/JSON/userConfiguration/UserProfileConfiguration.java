package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** Whether the user's profiles are linked and shown in one account summary. */
public class UserProfileConfiguration {
    private boolean profileLinked;
    private boolean profileLinkingEnabled;
    private boolean unifiedAccountSummaryEnabled;

    public boolean isProfileLinked() {
        return profileLinked;
    }

    public boolean isProfileLinkingEnabled() {
        return profileLinkingEnabled;
    }

    public boolean isUnifiedAccountSummaryEnabled() {
        return unifiedAccountSummaryEnabled;
    }
}
