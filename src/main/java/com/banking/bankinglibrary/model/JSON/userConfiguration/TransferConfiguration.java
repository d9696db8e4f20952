/*
 * Gson fills the memo flag and the memo rules; the getters fall back to empty values, so callers
 * can loop over validators without null checks.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import java.util.Collections;
import java.util.List;

/** The user configuration's transfer settings: whether a transfer takes a memo, and the patterns a memo must match. */
public class TransferConfiguration {
    private boolean transferMemoEnabled;
    private TransferMemoConfiguration transferMemo;

    public boolean isTransferMemoEnabled() {
        return transferMemoEnabled;
    }

    public TransferMemoConfiguration getTransferMemoConfiguration() {
        // Builds a fresh empty object on each call when the key is absent, so its getValidators
        // yields an empty list; changes made to that object are not kept.
        return transferMemo != null ? transferMemo : new TransferMemoConfiguration();
    }

    public static class TransferMemoConfiguration {
        private List<ValidatorConfiguration> validators;

        public List<ValidatorConfiguration> getValidators() {
            // Empty, not null, when the array is missing; that fallback list is immutable.
            return validators != null ? validators : Collections.emptyList();
        }
    }

    public static class ValidatorConfiguration {
        private String validatorPattern;

        public String getValidatorPattern() {
            return validatorPattern;
        }
    }
}
