package com.banking.bankinglibrary.model.datacontainer;

/** A refused one-time code: the attempts counted so far and the check's status. */
public class ClientCredentialDataContainer extends ErrorDataContainer {
    private int attemptCount;
    private String mfaStatus;

    public int getAttemptCount() {
        return attemptCount;
    }

    public String getMFAStatus() {
        return mfaStatus;
    }
}
