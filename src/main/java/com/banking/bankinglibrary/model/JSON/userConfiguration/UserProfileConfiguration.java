/*
 * Gson fills the user profile section, and the setters and unlink then change it in place while
 * the app runs. unlink clears the linked flag and the profile list together, while each setter
 * changes only one of them. LinkedUserProfile objects come either from the answer or from the
 * Builder, which fills their fields one by one.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** Whether the user's profiles are linked and shown in one account summary. */
public class UserProfileConfiguration {
    private boolean profileLinked;
    private boolean profileLinkingEnabled;
    private boolean unifiedAccountSummaryEnabled;
    /**
     * Null when the answer has no linked profiles, and again after unlink.
     */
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

    public void setProfileLinked(boolean profileLinked) {
        this.profileLinked = profileLinked;
    }

    public LinkedUserProfiles getLinkedUserProfiles() {
        return linkedUserProfiles;
    }

    /**
     * Replaces the whole wrapper but leaves profileLinked as it is, so the caller must set that
     * separately when the two have to agree.
     */
    public void setLinkedUserProfiles(LinkedUserProfiles linkedUserProfiles) {
        this.linkedUserProfiles = linkedUserProfiles;
    }

    /** The profile is no longer linked. */
    public void unlink() {
        profileLinked = false;
        // Dropping the list too keeps getLinkedUserProfiles from returning profiles once
        // isProfileLinked is false.
        linkedUserProfiles = null;
    }

    public static class LinkedUserProfiles {
        private java.util.List<LinkedUserProfile> linkedUserProfileList;

        public java.util.List<LinkedUserProfile> getLinkedUserProfileList() {
            return linkedUserProfileList;
        }

        public void setLinkedUserProfileList(java.util.List<LinkedUserProfile> linkedUserProfileList) {
            this.linkedUserProfileList = linkedUserProfileList;
        }
    }

    public static class LinkedUserProfile {
        /**
         * All are kept as the strings they arrive as; none is checked or required, so any may be
         * null.
         */
        private String displayName, id, customerType, firstName, lastName, loginId, companyId, companyName;

        public String getDisplayName() {
            return displayName;
        }

        public String getId() {
            return id;
        }

        public String getCustomerType() {
            return customerType;
        }

        public String getLoginId() {
            return loginId;
        }

        public static class Builder {
            /**
             * One instance per builder, filled in as the setters run.
             */
            private final LinkedUserProfile profile = new LinkedUserProfile();

            /**
             * Each setter returns the builder so that calls can be chained; a repeated call
             * overwrites the earlier value.
             */
            public Builder displayName(String v) { profile.displayName = v; return this; }
            public Builder id(String v) { profile.id = v; return this; }
            public Builder customerType(String v) { profile.customerType = v; return this; }
            public Builder firstName(String v) { profile.firstName = v; return this; }
            public Builder lastName(String v) { profile.lastName = v; return this; }
            public Builder loginId(String v) { profile.loginId = v; return this; }
            public Builder companyId(String v) { profile.companyId = v; return this; }
            public Builder companyName(String v) { profile.companyName = v; return this; }

            public LinkedUserProfile build() {
                // Returns the builder's own instance, not a copy, so a setter called after build
                // changes the profile already handed out, and a second build returns the same
                // object.
                return profile;
            }
        }
    }
}
