/*
 * Wraps a user status whose one flag tells whether the disclosure was accepted.
 */
package com.banking.bankinglibrary.model.datacontainer.config;

/** The customer's state on one banking channel. */
public class ChannelInfo {
    private UserStatus userStatus;

    public UserStatus getUserStatus() {
        return userStatus;
    }

    public static class UserStatus {
        /**
         * A primitive, so it reads false when the data leaves it out.
         */
        private boolean acceptedDisclosure;

        public boolean isAcceptedDisclosure() {
            return acceptedDisclosure;
        }
    }
}
