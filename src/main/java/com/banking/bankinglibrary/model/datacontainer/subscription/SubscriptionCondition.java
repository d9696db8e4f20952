package com.banking.bankinglibrary.model.datacontainer.subscription;

/** The condition of a push-alert subscription, as the editor shows and changes it. */
public class SubscriptionCondition {
    private String editorValue;

    public SubscriptionCondition(String editorValue) {
        this.editorValue = editorValue;
    }

    public String getEditorValue() {
        return editorValue;
    }

    public void setEditorValue(String editorValue) {
        this.editorValue = editorValue;
    }
}
