package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

import java.util.List;

/** The FI configuration section with the rules of the login credentials. */
public class CredentialConfiguration extends FIConfiguration {
    private Password password;

    public Password getPassword() {
        return password;
    }

    /** The rules of a new password, and whether the temporary one is asked for. */
    public static class Password {
        private boolean displayTemporaryPassword;
        private List<Validator> passwordValidators;

        public boolean isDisplayTemporaryPassword() {
            return displayTemporaryPassword;
        }

        public List<Validator> getPasswordValidators() {
            return passwordValidators;
        }
    }

    /** One rule: a pattern the whole password matches, and its text. */
    public static class Validator {
        private String pattern;
        private LocalizationLabel label;

        public String getPattern() {
            return pattern;
        }

        public LocalizationLabel getLabel() {
            return label;
        }
    }
}
