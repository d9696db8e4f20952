package com.banking.bankinglibrary.model.beans;

/**
 * Something the user has to do after login before the accounts open (accept a disclosure, answer
 * a prompt, ...), and whether it is done.
 */
public class PostLoginCondition {

    public enum PostLoginConditionType {
        EMAIL, TCPA, TCPA_NEW, LOGINID, PERMISSION_PRIMING, E_SIGN, E_SIGN_NEW, SECONDARY_DISCLOSURE, PIN,
        TOTP_PROMPT
    }

    public enum PostLoginConditionStatus {
        HANDLED, NOT_HANDLED
    }

    private final PostLoginConditionType type;
    private PostLoginConditionStatus status = PostLoginConditionStatus.NOT_HANDLED;

    public PostLoginCondition(PostLoginConditionType type) {
        this.type = type;
    }

    public PostLoginConditionType getType() {
        return type;
    }

    public PostLoginConditionStatus getStatus() {
        return status;
    }

    public void setStatus(PostLoginConditionStatus status) {
        this.status = status;
    }
}
