package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** Whether the user's profiles are linked and shown in one account summary. */
public class UserProfileConfiguration {
    private boolean profileLinked;
    private boolean profileLinkingEnabled;
    private boolean unifiedAccountSummaryEnabled;
    private LinkedUserProfiles linkedUserProfiles;

    public boolean isProfileLinked() {
        return profileLinked;
    }

    public boolean isProfileLinkingEnabled() {
        return profileLinkingEnabled;
    }

    public boolean isUnifiedAccountSummaryEnabled() {
        return unifiedAccountSummaryEnabled;
    }

    public LinkedUserProfiles getLinkedUserProfiles() {
        return linkedUserProfiles;
    }

    /** The profile is no longer linked. */
    public void unlink() {
        profileLinked = false;
        linkedUserProfiles = null;
    }

    public static class LinkedUserProfiles {
        private java.util.List<LinkedUserProfile> linkedUserProfileList;

        public java.util.List<LinkedUserProfile> getLinkedUserProfileList() {
            return linkedUserProfileList;
        }
    }

    /** A profile linked to the user's: its id, login id, customer type (RETAIL or BUSINESS) and name. */
    public static class LinkedUserProfile {
        private String id;
        private String loginId;
        private String customerType;
        private String displayName;

        public String getId() {
            return id;
        }

        public String getLoginId() {
            return loginId;
        }

        public String getCustomerType() {
            return customerType;
        }

        public String getDisplayName() {
            return displayName;
        }
    }
}
